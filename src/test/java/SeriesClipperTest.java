/*
 * Checks the SeriesClipper applet by starting it the way its host does (stub, init, start) and
 * then working its own controls. Private fields are read and scroll bars are moved through
 * reflection. Each test gets a fresh applet and animator thread from startAsHost, and endAnimation
 * stops them afterward. Animation checks poll fields that the animator thread changes. Drawing
 * checks pass a mocked Graphics to paint methods and inspect the recorded calls.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

/** Starts the applet as its host does and drives it through its own components, under Xvfb. */
class SeriesClipperTest {

    private SeriesClipper applet;
    private SeriesClipper.PlotPanel graph;

    @BeforeEach
    void startAsHost() throws Exception {
        // The stub returns a real directory URL and a mock context, so the applet never gets null
        // from either query.
        AppletStub stub = mock(AppletStub.class);
        when(stub.getDocumentBase()).thenReturn(new File("target/").toURI().toURL());
        when(stub.getAppletContext()).thenReturn(mock(AppletContext.class));
        applet = new SeriesClipper();
        applet.setStub(stub);
        applet.init();
        applet.start();
        // Cached once because most assertions read fields of the plot panel.
        graph = field("Graph");
    }

    @AfterEach
    void endAnimation() {
        // Without stop each test would leave its animator thread running into the next one.
        applet.stop();
    }

    @Test
    void startShowsThreePanelsAndDefaultLabels() {
        Container pane = applet.getContentPane();
        // Index order matters: image panel at 0, parameter panel at 1, plot at 2.
        assertEquals(3, pane.getComponentCount());
        assertInstanceOf(SeriesClipper.ImagePanel.class, pane.getComponent(0));
        assertInstanceOf(SeriesClipper.ParamPanel.class, pane.getComponent(1));
        assertInstanceOf(SeriesClipper.PlotPanel.class, pane.getComponent(2));
        assertEquals("R = 1000 ohm", label("RValue"));
        assertEquals("Vr = 2.0 V", label("VrValue"));
        assertEquals("Amplitude of Vi = 5.0 V", label("InputAmpValue"));
        assertEquals("Breakpoint P = ( 2.7 V , 2.0 V )", label("BreakpointValue"));
        assertEquals("Stop", this.<JButton>field("Pause").getText());
    }

    @Test
    void rScrollSetsLabelAndSlope() throws Exception {
        scroll("RScroll", 220);
        assertEquals("R = 220 ohm", label("RValue"));
        assertEquals(220.0 / 230, graph.slope, 1e-12);
    }

    @Test
    void vrScrollSetsLabelsAndPlotLevel() throws Exception {
        scroll("VrScroll", 57);
        // The breakpoint's first coordinate stays 0.7 V above Vr, both in the default (2.7 against
        // 2.0) and here (0.4 against -0.3).
        assertEquals("Vr = -0.3 V", label("VrValue"));
        assertEquals("Breakpoint P = ( 0.4 V , -0.3 V )", label("BreakpointValue"));
        assertEquals(-0.3, graph.Vr, 1e-12);
    }

    @Test
    void amplitudeScrollSetsLabelAndPlotAmplitude() throws Exception {
        // The scroll value counts tenths of a volt, so 37 gives 3.7 V.
        scroll("InputAmpScroll", 37);
        assertEquals("Amplitude of Vi = 3.7 V", label("InputAmpValue"));
        assertEquals(3.7, graph.InputAmp, 1e-12);
    }

    @Test
    void animationAdvancesAndStartsOverAfterAPeriod() {
        // Any nonzero pixel shows the animator thread is advancing.
        await(() -> graph.pixel > 0, 1000);
        // This write is made from the test thread, so the animator reaches the period end within
        // the wait below instead of after a full sweep.
        applet.pixel = graph.inputaxis_len - 2; // skip to the end of the period
        await(() -> graph.reset, 12000);
        assertEquals(0, applet.pixel);
    }

    @Test
    void playResumesAnimationAfterStop() throws Exception {
        JButton button = field("Pause");
        pressPause();
        assertEquals("Play", button.getText());
        // Stop jumps pixel to the axis length, so the whole period is drawn at once.
        assertEquals(graph.inputaxis_len, graph.pixel);
        Thread.sleep(2000);
        pressPause();
        assertEquals("Stop", button.getText());
        // After Play, pixel starts again inside the axis instead of staying at its end.
        await(() -> graph.pixel > 0 && graph.pixel < graph.inputaxis_len, 1000);
    }

    @Test
    void hostStopEndsTheAnimatorRunningOrPausedBeforeStartMakesAnother() throws Exception {
        // The first pass stops the host while the animator runs, and the second while it is paused
        // by the press at the end of pass one.
        for (int pass = 0; pass < 2; pass++) {
            Thread old = applet.animator;
            applet.stop();
            applet.start();
            // The bounded join makes a thread that never ends fail the assertion instead of
            // hanging the test.
            old.join(1000);
            assertFalse(old.isAlive(), pass == 0 ? "running" : "paused");
            pressPause(); // the second pass stops the host while the animation is paused
        }
    }

    @Test
    void outputIsHeldAtVrBelowBreakpointAndFollowsSlopeAbove() throws Exception {
        pressPause(); // Stop draws the full period
        Thread.sleep(200);
        Graphics g = graphics();
        graph.paintComponent(g);
        ArgumentCaptor<Integer> x1 = ArgumentCaptor.forClass(Integer.class);
        ArgumentCaptor<Integer> y1 = ArgumentCaptor.forClass(Integer.class);
        ArgumentCaptor<Integer> x2 = ArgumentCaptor.forClass(Integer.class);
        ArgumentCaptor<Integer> y2 = ArgumentCaptor.forClass(Integer.class);
        // Each drawLine call adds one entry to each captor's list, so index n in the four lists
        // describes a single segment.
        verify(g, atLeastOnce()).drawLine(x1.capture(), y1.capture(), x2.capture(), y2.capture());
        Map<Integer, Integer> output = new HashMap<>(); // output sample j -> y
        for (int n = 0; n < x2.getAllValues().size(); n++) {
            int j = x2.getAllValues().get(n) - graph.outputaxis_originx;
            // Only one-pixel-wide segments whose end column lies in 1..outputaxis_len count, and a
            // later call for the same column overwrites an earlier one.
            if (j > 0 && j <= graph.outputaxis_len && x2.getAllValues().get(n) - x1.getAllValues().get(n) == 1) {
                output.put(j, y2.getAllValues().get(n));
            }
        }
        // Every output column must have been drawn.
        assertEquals(graph.outputaxis_len, output.size());
        // Screen y grows downward, so 116 at j = 25 lies above the 140 level where the negative
        // half is held.
        assertEquals(116, output.get(25)); // positive peak, on the slope
        for (int j = 50; j <= 100; j++) {
            assertEquals(140, output.get(j), "negative half at j = " + j);
        }
        output.values().forEach(y -> assertTrue(y >= 116 && y <= 140));
    }

    @Test
    void diodeSignTurnsOnOnlyAboveVrPlusVy() throws Exception {
        pressPause();
        Thread.sleep(200);
        SeriesClipper.ImagePanel ckt = field("ckt");
        // Pixel 26 puts the source at its positive peak, so the amplitude alone decides the diode
        // text.
        applet.pixel = 26; // the source is at its positive peak
        scroll("InputAmpScroll", 25); // 2.5 V: above Vr = 2.0, below Vr + Vy = 2.7
        Graphics below = graphics();
        ckt.sinesource(below);
        verify(below).drawString("Diode off", 100, 40);
        verify(below, never()).drawString("Diode on", 100, 40);
        // 2.8 V exceeds Vr + Vy = 2.7 V, so the text switches to on.
        scroll("InputAmpScroll", 28);
        Graphics above = graphics();
        ckt.sinesource(above);
        verify(above).drawString("Diode on", 100, 40);
    }

    /**
     * create returns another mock and getFont a real font, so code that copies the context or
     * reads its font gets non-null values.
     */
    private static Graphics graphics() {
        Graphics g = mock(Graphics.class);
        when(g.create()).thenReturn(mock(Graphics.class));
        when(g.getFont()).thenReturn(new Font(Font.DIALOG, Font.PLAIN, 12));
        return g;
    }

    private void pressPause() throws Exception {
        // invokeAndWait lets the click handler finish on the event thread before the caller
        // asserts.
        SwingUtilities.invokeAndWait(this.<JButton>field("Pause")::doClick);
    }

    private void scroll(String name, int value) throws Exception {
        JScrollBar bar = field(name);
        SwingUtilities.invokeAndWait(() -> bar.setValue(value));
    }

    private String label(String name) {
        return this.<JLabel>field(name).getText();
    }

    @SuppressWarnings("unchecked")
    private <T> T field(String name) {
        try {
            // getDeclaredField sees only fields declared in SeriesClipper itself, and a lookup
            // failure becomes an AssertionError so the test fails.
            Field f = SeriesClipper.class.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(applet);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Checks every 5 ms and fails once the deadline passes with the condition still false. An
     * interrupt also fails the test.
     */
    private static void await(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "not reached within " + millis + " ms");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
