/*
 * Animates a series diode clipper as a Swing applet with three panels: a circuit panel, a panel of
 * scrollbars for R, Vr and input amplitude, and a plot of the transfer curve with input and output
 * traces against time. A background thread advances a shared tick, pixel, every 75 ms, pausing 2 s
 * after each period, and asks the plot to redraw up to that tick. The circuit panel reads the same
 * tick and the scrollbars directly. Scrollbar handlers update their labels, push new values into
 * the plot panel and repaint it. init must build the components before start launches the thread,
 * and the Stop/Play button pauses the loop through a volatile flag.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.LayoutStyle;
import javax.swing.border.SoftBevelBorder;

public class SeriesClipper extends JApplet implements Runnable {
    
    Image cktimage;
    /**
     * Written by ImagePanel.sinesource on each circuit repaint: the Vr setting in volts and the
     * source value at the last drawn tick, compared to choose the diode-on display.
     */
    double myvr,myvin;
    /**
     * Current animation tick, 0 to Graph.inputaxis_len; advanced by the animator thread and read
     * when the circuit panel paints, so the circuit's arrows follow the plot.
     */
    int pixel=0;
    /**
     * The run loop keeps going only while this points at its own thread; volatile so a change made
     * by stop or start on another thread is seen by the loop.
     */
    volatile Thread animator; 
    /**
     * PlotPanel.paintComponent stores the top edge of the input marker in vlx1 and vly1 and draws
     * a guide line from there.
     */
    int vlx1,vly1,vlx2,vly2;
    /**
     * Button state: true while animating, when the button reads Stop.
     */
    boolean playing=true;
    
    /**
     * Written by the button handler on the event thread and polled by the animator thread, hence
     * volatile.
     */
    volatile boolean stopRequested = false;
  
    void requestStop() {
     stopRequested = true;
  }
  void requestStart() {
     stopRequested = false;
  }

    /**
     * Applet entry point; the components must exist before start launches the animator, which
     * calls into Graph at once.
     */
    public void init() {
	initComponents();
    }

    /**
     * Creates the panels, scrollbars, labels and button, wires each scrollbar and the button to
     * its handler, and nests them with GroupLayout: circuit above parameters on the left, plot on
     * the right.
     */
    private void initComponents() {

        ckt = new ImagePanel();
        parameters = new ParamPanel();
        // With an extent of 50 the largest reachable value is 10050 - 50 = 10000, so R runs from
        // 220 to 10000 ohm, starting at 1000.
        RScroll = new JScrollBar(JScrollBar.HORIZONTAL, 1000, 50, 220, 10050);
        // Values 10 to 120 map through (v - 60) / 10 to Vr from -5.0 to 6.0 V; the start value 80
        // gives the 2.0 V that PlotPanel also starts with.
        VrScroll = new JScrollBar(JScrollBar.HORIZONTAL, 80, 1, 10, 121);
        // Values 10 to 99 give amplitudes 1.0 to 9.9 V after division by 10; the start value 50
        // matches PlotPanel's default of 5.0 V.
        InputAmpScroll = new JScrollBar(JScrollBar.HORIZONTAL, 50, 1, 10, 100);
        RValue = new JLabel();
        VrValue = new JLabel();
        InputAmpValue = new JLabel();
        BreakpointValue = new JLabel();
        Pause = new JButton();
        Graph = new PlotPanel();
        
        cktimage = getImage(getDocumentBase(),"circuit2.jpg");
        
        ckt.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        ckt.setBorder(BorderFactory.createEtchedBorder());
        ckt.setPreferredSize(new Dimension(250, 250));

        GroupLayout cktLayout = new GroupLayout(ckt);
        ckt.setLayout(cktLayout);
        cktLayout.setHorizontalGroup(
            cktLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 280, Short.MAX_VALUE)
        );
        cktLayout.setVerticalGroup(
            cktLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 238, Short.MAX_VALUE)
        );

        parameters.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        parameters.setBorder(BorderFactory.createEtchedBorder());
        parameters.setPreferredSize(new Dimension(250, 200));

        RScroll.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent evt) {
                RScrollAdjustmentValueChanged(evt);
            }
        });

        VrScroll.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent evt) {
                VrScrollAdjustmentValueChanged(evt);
            }
        });

        InputAmpScroll.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent evt) {
                InputAmpScrollAdjustmentValueChanged(evt);
            }
        });

        // The initial label texts match the starting values: R 1000 ohm, Vr 2.0 V and the
        // breakpoint Vr + Vy = 2.7 V.
        RValue.setText("R = 1000 ohm");

        VrValue.setText("Vr = 2.0 V");

        InputAmpValue.setText("Amplitude of Vi = 5.0 V");

        BreakpointValue.setText("Breakpoint P = ( 2.7 V , 2.0 V )");

        Pause.setText("Stop");
        Pause.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                PauseActionPerformed(evt);
            }
        });

        GroupLayout parametersLayout = new GroupLayout(parameters);
        parameters.setLayout(parametersLayout);
        parametersLayout.setHorizontalGroup(
            parametersLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, parametersLayout.createSequentialGroup()
                .addContainerGap(199, Short.MAX_VALUE)
                .addComponent(Pause, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
                .addContainerGap()
            )
            .addGroup(parametersLayout.createSequentialGroup()
                .addGroup(parametersLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(parametersLayout.createSequentialGroup()
                        .addGap(33, 33, 33)
                        .addGroup(parametersLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(InputAmpValue, GroupLayout.DEFAULT_SIZE, 116, Short.MAX_VALUE)
                            .addComponent(VrValue, GroupLayout.DEFAULT_SIZE, 116, Short.MAX_VALUE)
                        )
                    )
                    .addGroup(parametersLayout.createSequentialGroup()
                        .addGap(31, 31, 31)
                        .addComponent(RValue, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                    )
                )
                .addGap(18, 18, 18)
                .addGroup(parametersLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(parametersLayout.createSequentialGroup()
                        .addComponent(InputAmpScroll, GroupLayout.DEFAULT_SIZE, 103, Short.MAX_VALUE)
                        .addContainerGap()
                    )
                    .addGroup(GroupLayout.Alignment.TRAILING, parametersLayout.createSequentialGroup()
                        .addGroup(parametersLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(RScroll, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 103, Short.MAX_VALUE)
                            .addComponent(VrScroll, GroupLayout.DEFAULT_SIZE, 103, Short.MAX_VALUE)
                        )
                        .addContainerGap()
                    )
                )
            )
            .addGroup(parametersLayout.createSequentialGroup()
                .addGap(65, 65, 65)
                .addComponent(BreakpointValue)
                .addContainerGap(42, Short.MAX_VALUE)
            )
        );
        parametersLayout.setVerticalGroup(
            parametersLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(parametersLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(parametersLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(RScroll, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(RValue)
                )
                .addGap(21, 21, 21)
                .addGroup(parametersLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addGroup(GroupLayout.Alignment.LEADING, parametersLayout.createSequentialGroup()
                        .addComponent(VrValue)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(InputAmpValue)
                    )
                    .addGroup(GroupLayout.Alignment.LEADING, parametersLayout.createSequentialGroup()
                        .addComponent(VrScroll, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(InputAmpScroll, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    )
                )
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 26, Short.MAX_VALUE)
                .addComponent(BreakpointValue)
                .addGap(18, 18, 18)
                .addComponent(Pause)
                .addContainerGap()
            )
        );

        Graph.setBorder(BorderFactory.createEtchedBorder());
        // The plot is redrawn every 75 ms while animating; double buffering keeps each frame from
        // being shown half drawn.
        Graph.setDoubleBuffered(true);
        Graph.setPreferredSize(new Dimension(450, 450));

        GroupLayout GraphLayout = new GroupLayout(Graph);
        Graph.setLayout(GraphLayout);
        GraphLayout.setHorizontalGroup(
            GraphLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 450, Short.MAX_VALUE)
        );
        GraphLayout.setVerticalGroup(
            GraphLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 446, Short.MAX_VALUE)
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(ckt, GroupLayout.DEFAULT_SIZE, 286, Short.MAX_VALUE)
                    .addComponent(parameters, GroupLayout.DEFAULT_SIZE, 286, Short.MAX_VALUE)
                )
                .addComponent(Graph, GroupLayout.PREFERRED_SIZE, 454, GroupLayout.PREFERRED_SIZE)
            )
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(Graph, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(ckt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(parameters, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    )
                )
                .addContainerGap()
            )
        );
    }

    /**
     * Each call starts a fresh animator thread; a thread left from an earlier start sees animator
     * no longer equal to itself and leaves its loop.
     */
    public void start() {
        animator = new Thread(this);
        animator.start();
    }

    // Advances the animation one pixel per tick; after a full period it pauses and starts over.
    public void run() {

     // While stopRequested is set, no frame is drawn and pixel does not advance. The loop ends
     // once stop() or a later start() has replaced this thread as the animator.
     while (animator == Thread.currentThread())
     {
       if (!stopRequested)
       {
         // Graph.draw stores the tick and repaints only the plot; the circuit panel picks up pixel
         // on its own repaint.
         Graph.draw(pixel);
         try {
           Thread.sleep(75);
         }
         catch(InterruptedException ex) {return;}
         pixel++;
          // pixel reaches 101 before the reset, so draw sees ticks 0 to 100 inclusive: 101 frames
          // of 75 ms, about 7.6 s per period, then the 2 s pause.
          if (pixel>Graph.inputaxis_len)
          { pixel=0;
            Graph.resetplot();
            try {Thread.sleep(2000);}
            catch(InterruptedException ex) {return;}
          }
       }
     }
    }

    /**
     * Interrupting wakes the thread from either sleep so it returns at once; clearing animator
     * ends the loop if the thread was between sleeps.
     */
    public  void stop() {
        animator.interrupt();
        animator = null;
    }


    /**
     * On Stop the plot is drawn at the full period so both traces stay visible while paused; the
     * applet's pixel is untouched, so the circuit panel holds its last tick. On Play, pixel is
     * reset to 0 before the flag is cleared, so the first frame after resuming is tick 0.
     */
    private void PauseActionPerformed(ActionEvent evt) {
        if (playing)
        {
         Pause.setText("Play");
        requestStop();
        playing=false;
        Graph.draw(Graph.inputaxis_len);
        }
        else
        { Pause.setText("Stop");
        pixel=0;
        requestStart();
        playing=true;
        }
    }
    
    /**
     * The label shows the raw scrollbar value; set_slope then turns it into slope = R / (R + Rf),
     * for example 1000 / 1010, about 0.990. Until this handler runs the plot keeps its initial
     * slope of 1.0.
     */
    private void RScrollAdjustmentValueChanged(AdjustmentEvent evt) {
        RValue.setText("R = "+RScroll.getValue()+" ohm");
        Graph.set_slope(RScroll.getValue());
        Graph.repaint(); 
    }

    private void VrScrollAdjustmentValueChanged(AdjustmentEvent evt) {
        // Same mapping as the scrollbar range: value 80 gives (80 - 60) / 10 = 2.0 V.
        double Vr=(VrScroll.getValue()-60)/10.0;
        // Vr + Vy is rounded to one decimal so the label reads 2.7 instead of a long binary
        // fraction such as 2.7000000000000002.
        double breakpoint=Math.round(10*(Vr+Graph.Vy))/10.0;
        BreakpointValue.setText("Breakpoint P = ( "+breakpoint+" V , "+Vr+" V )");
        VrValue.setText("Vr = "+Vr+" V");
        Graph.set_breakpoint(Vr);
        Graph.repaint();
    }

    private void InputAmpScrollAdjustmentValueChanged(AdjustmentEvent evt) {
        // Integer value divided by 10 in double arithmetic: 50 gives 5.0 V. The field is written
        // directly and used on the next plot repaint.
        InputAmpValue.setText("Amplitude of Vi = "+1.0*InputAmpScroll.getValue()/10+" V");
        Graph.InputAmp=1.0*InputAmpScroll.getValue()/10;
        Graph.repaint();
    }

    /**
     * Draws the circuit schematic together with a diode-state indicator driven by the shared tick
     * and the current scrollbar values.
     */
    public class ImagePanel extends JPanel {
       
        /**
         * Replays the source waveform up to the current tick to find its present value, then
         * labels the diode on or off and, when on, draws arrows along the circuit.
         */
        void sinesource(Graphics g) 
        {
          g.setColor(Color.RED);
          int r=0;
          int i,r1,x1,y1=108,x2,y2;
          double sine;
          // Reads the scrollbars itself instead of PlotPanel's fields; both sides use the same
          // formulas, so they agree.
          double Vin=1.0*InputAmpScroll.getValue()/10;
          myvr=(VrScroll.getValue()-60)/10.0;
          
          // Only the last pass feeds the state test: afterwards myvin holds Vin * sin(pi * (pixel
          // - 1) / 50), one period per 100 ticks. When pixel is 0 the loop is skipped and myvin
          // keeps its value from the previous paint.
          for (i=0;i<pixel;i++)
          {
           // Worked case with Vin 5.0 and Vr 2.0, threshold 2.7 V: tick 9 gives 5 * sin(0.565) =
           // 2.68, below it, and tick 10 gives 2.94, above it, so the diode shows on for pixel 11
           // through 41.
           sine=108+Math.sin(Math.PI*i/50)*Vin;
           r=(int)(sine);
           x1=30+i;y2=r;
           x2=x1+1;
           myvin=sine-108;y1=y2;
          }
          
           // The diode is shown conducting when the source value exceeds Vr plus its cut-in Vy. The
           // arrows grow with the tick: pixel/1.1 gives up to 90 px at pixel = 100.
           if (myvin>myvr+Graph.Vy){g.drawString("Diode on",100,40);
           r1=(int)(pixel/1.1);
           
           // The arrows share the red set at the top of the method: one grows right from x = 70
           // just below the top wire, one down the branch at x = 155, one left from x = 150 above
           // the bottom wire.
           g.drawLine(70+r1,70,65+r1,75);
           g.drawLine(70,70,70+r1,70);
           g.drawLine(65+r1,65,70+r1,70);

           // This arrow grows by pixel itself rather than r1, reaching y = 180 at tick 100.
           g.drawLine(155,80+pixel,155,80);
           g.drawLine(155,80+pixel,160,75+pixel);
           g.drawLine(155,80+pixel,150,75+pixel);
           
           g.drawLine(150-r1,190,155-r1,195);
           g.drawLine(150,190,150-r1,190);
           g.drawLine(155-r1,185,150-r1,190);
           }
           else
           {g.setColor(Color.GRAY);
           g.drawString("Diode off",100,40);
           }
        }
        
         /**
          * Gray triangle pointing right with a bar at its tip at x = 135; the top wire is drawn as
          * two pieces, 50 to 115 and 135 to 230, so the symbol fills the gap.
          */
         void diode(Graphics g)
        {g.setColor(Color.GRAY);
        int[] xpoints={115,115,135};
        int[] ypoints={45,65,55};
        int npoints=3;
        g.drawPolygon(xpoints,ypoints,npoints);
        g.drawLine(135,45,135,65);
        }
        
         /**
          * The background is filled first and the diode indicator drawn next, so the fixed
          * schematic and its black labels are painted over it.
          */
         public void paintComponent(Graphics g) {
            super.paintComponent(g);
            Color backgroundColor;
            backgroundColor = new Color( 239, 248, 255 );
            g.setColor(backgroundColor);
            g.fillRect( 0, 0, getWidth(), getHeight() );
            
            sinesource(g);
            g.setColor(Color.BLACK);
            g.drawString("Vr",200,160);g.drawString("+",183,148);
            g.drawString("-",185,168);g.drawString("R",190,100);
            g.drawString("Vin",40,130);
            g.drawString("+",50,75);g.drawString("-",50,190);
            g.drawString("Vout",220,130);
            g.drawString("+",230,75);g.drawString("-",230,190);
            g.drawLine(50,55,115,55);
            g.drawLine(135,55,230,55);
           
            diode(g);
            g.drawLine(50,200,230,200);
            // The branch at x = 180 is split into pieces that leave room for the resistor zigzag
            // between y = 85 and 105 and the two source plates at 150 and 157.
            g.drawLine(180,55,180,85);
            g.drawLine(180,105,180,150);
            g.drawLine(180,157,180,200);
            g.drawLine(180,85,185,87);g.drawLine(185,87,175,91);
            g.drawLine(175,91,185,95);g.drawLine(185,95,175,99);
            g.drawLine(175,99,185,103);g.drawLine(185,103,180,105);
            // The long plate at y = 150 sits beside the + sign and the short plate at 157 beside
            // the -.
            g.drawLine(165,150,195,150);
            g.drawLine(175,157,185,157);
       
            // Requesting another repaint from inside paint keeps this panel redrawing
            // continuously; the animator only repaints the plot, so this is how the circuit
            // follows changes to pixel.
            repaint();
        }
         
    }
    
    /**
     * Draws three linked views at 10 px per volt: the transfer curve around (originx, originy),
     * the input against time running downward below it, and the output against time running right
     * of it. The input trace shares originx with the Vin axis and the output trace shares originy
     * with the Vout axis, so gray guides can join a point on each.
     */
    public class PlotPanel extends JPanel {

        /**
         * R and Rf in ohms give slope; Vr and Vy in volts give the breakpoint; InputAmp in volts
         * sets the sine amplitude; MAXInputAmp limits the drawn transfer lines to plus or minus 10
         * V.
         */
        int R=1000;
        double Vr=2.0, Vy=0.7;
        int Rf=10;
        double InputAmp=5;
        int MAXInputAmp=10;
        /**
         * Pixels per volt; the 25 px grid step is therefore 2.5 V, and 125 px half-axes span plus
         * or minus 12.5 V.
         */
        double scaleX = 10, scaleY = 10;
        int originx = 160, originy =160;
        int Xaxislenp = 125, Xaxislenn = 125;
        int Yaxislenp = 125, Yaxislenn = 125;
        /**
         * Horizontal pixel offset of P from originx: (int)(10 * (2.0 + 0.7)) = 27 at the defaults.
         */
        int breakpoint=(int)(scaleX*(Vr+Vy));
        int gap=30;
        // start of the input axis
        int inputaxis_originx = originx; 
        /**
         * Starts 160 + 125 + 30 = 315 px down, directly under originx, so the input trace's
         * horizontal position reads on the Vin axis above.
         */
        int inputaxis_originy = originy + Yaxislenn + gap; 
        /**
         * Ticks per period: index j = 100 completes one sine cycle, matching the reset point of
         * the run loop.
         */
        int inputaxis_len = 100;
        // start of the output axis
        int outputaxis_originx = originx + Xaxislenp +gap ; 
        int outputaxis_originy = originy; 
        int outputaxis_len = 100;
        /**
         * Replaced by set_slope on the first R change.
         */
        double slope=1.0;
        
        /**
         * Tick last passed to draw; both traces are drawn up to it.
         */
        int pixel=0;
        boolean reset=false;
        /**
         * The (int) cast truncates toward zero, so a negative Vr + Vy such as -4.3 V gives -43 px.
         */
        void set_breakpoint(double V)
        { Vr=V;
          breakpoint=(int)(scaleX*(Vr+Vy));
        }
        /**
         * Rf is in series with R, so on the conducting side the output scales by R / (R + Rf).
         */
        void set_slope(int Rdash)
        {R=Rdash;
         slope=1.0*R/(R+Rf);
        }
        
        /**
         * Called from the animator thread and from the button handler; it only stores the tick and
         * queues a repaint, so drawing happens on the event thread.
         */
        public void draw(int p) {
            pixel=p;reset=false;
            repaint();
        }
        
        public void resetplot()
        { reset=true;
        }
        
        public void paintComponent(Graphics gc) {
            super.paintComponent(gc);
            Color backgroundColor;
            backgroundColor = new Color( 239, 248, 255 );
            gc.setColor(backgroundColor);
            gc.fillRect( 0, 0, getWidth(), getHeight() );
             
            // background grid
            gc.setColor(Color.GRAY.brighter());
            // Grid lines run from 35 to 285 px on each axis, 11 lines each way.
            for (int x = originx - Xaxislenn; x <= originx + Xaxislenp; x += 25) {
                gc.drawLine(x, originy - Yaxislenp, x, originy + Yaxislenn);
            }
            for (int y = originy - Yaxislenn; y <= originy + Yaxislenp; y += 25) {
                gc.drawLine(originx - Xaxislenp, y, originx + Xaxislenn, y);
            }
            gc.setColor(Color.BLACK);
            Font prevFont = gc.getFont();
            Font font = new Font(prevFont.getName(), prevFont.getStyle(), 8);
            gc.setFont(font);
            for (int x = originx - Xaxislenn; x <= originx + Xaxislenp; x += 25) {
                // Labels are tick positions in volts: x = 35 gives (35 - 160) / 10 = -12.5.
                gc.drawString(Float.toString((x - originx) / (float) scaleX), x-2, originy + 10);
            }
            for (int y = originy - Yaxislenn; y <= originy + Yaxislenp; y += 25) {
                // Negated because screen y grows downward: y = 35 is labelled +12.5.
                gc.drawString(Float.toString((originy - y) / (float) scaleY), originx - 15, y -1);
            }
            gc.setFont(prevFont);
            
            // to draw breakpoint P
            gc.setColor(Color.BLACK);gc.fillRect(originx+breakpoint-1,originy-(int)(scaleY*Vr)-1,3,3);
            gc.drawString("P",originx+breakpoint-3,originy-(int)(scaleY*Vr)+15);
           
            // Everything but the grid and P is drawn only while the breakpoint lies inside the 10
            // V span; the Vr scrollbar keeps breakpoint between -43 and 67 px, so within that
            // range the test passes.
            if (breakpoint<scaleX*MAXInputAmp)
            {   
            gc.setColor(Color.RED);
            // to draw the permanent lines
            // horizontal line
            gc.drawLine(originx-(int)(scaleX*MAXInputAmp),originy-(int)(scaleY*Vr),originx+breakpoint,originy-(int)(scaleY*Vr));
            // sloping line
            gc.drawLine(originx+breakpoint,originy-(int)(scaleY*Vr),originx+(int)(scaleX*MAXInputAmp),
                    (int)(originy-slope*(scaleY*MAXInputAmp-breakpoint)-scaleY*Vr)); 
            // to draw the input axis
            gc.setColor(Color.BLUE.darker());
            // Vertical axis with a downward arrowhead at 340 px: time increases downward.
            gc.drawLine(inputaxis_originx,inputaxis_originy,inputaxis_originx,inputaxis_originy+inputaxis_len);
            gc.drawLine(inputaxis_originx,inputaxis_originy+inputaxis_len,
                        inputaxis_originx,inputaxis_originy+inputaxis_len+25);  
            gc.drawLine(inputaxis_originx-5,inputaxis_originy+inputaxis_len+20,inputaxis_originx,inputaxis_originy+inputaxis_len+25);
            gc.drawLine(inputaxis_originx+5,inputaxis_originy+inputaxis_len+20,inputaxis_originx,inputaxis_originy+inputaxis_len+25); 
            // to draw a line joining all the points till now
            int j,prevx=inputaxis_originx,prevy=inputaxis_originy;
            double x,y;
            // Value runs horizontally at 10 px per volt and time runs down one pixel per tick.
            // After the loop prevx is the current input's x and prevy is 315 + pixel.
            for (int i = inputaxis_originy ;i <= inputaxis_originy+pixel ;i++)
            {
                j=i-inputaxis_originy;
                y =(2*Math.PI/inputaxis_len)*j;
                x =scaleX*InputAmp*Math.sin(y);
                gc.drawLine(prevx,prevy, (int)(inputaxis_originx+x) , i);
                prevx=(int)(inputaxis_originx+x);
                prevy=i;
            } 
            gc.drawString("Input v/s Time",inputaxis_originx+10,inputaxis_originy+inputaxis_len);
            // end of drawing input axis
            
            int drawing_line_x=0,drawing_line_y=0;
            // Subtracting pixel, gap and Yaxislenn undoes the input axis offset, leaving originy -
            // 10 * Vr, the flat part of the transfer curve.
            drawing_line_y=prevy-pixel-gap-Yaxislenn-(int)(scaleY*Vr);
            
            if (prevx<=originx+breakpoint) // input at or below breakpoint
            { drawing_line_x=prevx; }
            else // input beyond breakpoint
            { drawing_line_x=prevx;
              // Past P the height rises by slope times the distance beyond P: amplitude 5.0 at
              // pixel 25 puts prevx at 210, and with breakpoint 27 and slope 1.0 the point lands
              // at 140 - 23 = 117 px, about 4.3 V.
              drawing_line_y=prevy-pixel-gap-Yaxislenn-(int)(scaleY*Vr)-(int)(slope*(prevx-breakpoint-originx));
            }
            gc.setColor(Color.RED.darker());
            gc.fillRect(prevx-2,prevy-2,4,4);
            
            // Stored in applet fields and used below as the start of the guide line to the
            // transfer point.
            vlx1=prevx;
            vly1=prevy-2; // top edge of the input marker
             
            // to draw output axis
            gc.setColor(Color.GREEN.darker().darker());
            gc.drawLine(outputaxis_originx,outputaxis_originy, outputaxis_originx+outputaxis_len,outputaxis_originy);
            gc.drawLine(outputaxis_originx+outputaxis_len,outputaxis_originy,
                    outputaxis_originx+outputaxis_len+25,outputaxis_originy);
            gc.drawLine(outputaxis_originx+outputaxis_len+25,outputaxis_originy,
                    outputaxis_originx+outputaxis_len+20,outputaxis_originy-5);
            gc.drawLine(outputaxis_originx+outputaxis_len+25,outputaxis_originy,
                    outputaxis_originx+outputaxis_len+20,outputaxis_originy+5);
          
            //to draw the output plot
            prevx = outputaxis_originx;
            // The starting height is whichever branch applies at zero input: the flat level Vr
            // when Vr + Vy >= 0, otherwise the conducting formula at Vin = 0, so the first segment
            // has no jump.
            prevy =outputaxis_originy - 
                    (int)((Vr+Vy>=0)? scaleY*Vr:(slope*Rf/R*scaleY*Vr-slope*scaleY*Vy));
            for (int i = outputaxis_originx ;i <= outputaxis_originx+pixel ;i++)
            {
                j=i-outputaxis_originx;
                x =(2*Math.PI/outputaxis_len)*j;
                y =scaleY*InputAmp*Math.sin(x);
         
                // Both sides are in pixels: scaleY times the input volts against scaleY times Vr +
                // Vy.
                if (y<=scaleY*(Vy+Vr))  // Input <=(Vr+Vy)
                {
                  gc.drawLine(prevx,prevy, i,outputaxis_originy-(int)(scaleY*Vr));
                  prevy=outputaxis_originy-(int)(scaleY*Vr);
                }
                else
                {
                  // Conducting branch, Vout = slope * (Vin - Vy) + slope * Rf / R * Vr, which lies
                  // on the transfer curve's sloping line once set_slope has made slope equal R /
                  // (R + Rf). With amplitude 5.0 at tick 25, Vr 2.0, slope 1.0 and R 1000 this
                  // gives (int)(160 - 50 - 0.2 + 7) = 116 px.
                  int newy=(int)(outputaxis_originy-slope*y-slope*Rf/R*scaleY*Vr+slope*scaleY*Vy);
                  gc.drawLine(prevx,prevy, i,newy);
                  prevy=newy;
                }
                prevx=i;
            } 
            gc.drawString("Output v/s Time",
                outputaxis_originx + (int)(0.4*outputaxis_len),
                    outputaxis_originy-(int)(scaleY*MAXInputAmp));
            
              gc.setColor(Color.RED.darker());
              // After the loop prevx and prevy are the output at the current tick.
              gc.fillRect(prevx-2,prevy-2,4,4);
              gc.setColor(Color.GRAY);
              // One gray guide runs from the output marker, 2 px below its centre, left to the
              // transfer point's x; the other joins the top of the input marker to the transfer
              // point.
              gc.drawLine(prevx,prevy+2,drawing_line_x,prevy+2);
              gc.drawLine(vlx1,vly1,drawing_line_x,drawing_line_y);
              
              gc.setColor(Color.RED.darker());
              gc.fillRect(drawing_line_x-2,drawing_line_y-2,4,4);
             
            // drawing x,y axis lines last
            gc.setColor(Color.BLACK);
            gc.drawLine(originx - Xaxislenn , originy, originx + Xaxislenp , originy);
            gc.drawString("Vin",originx-Xaxislenn-20,originy+5);
            gc.drawLine(originx , originy - Yaxislenp , originx , originy + Yaxislenn);
            gc.drawString("Vout", originx - 13,originy - Yaxislenp-15);
            }

        }
    }
  
    /**
     * Only fills the same background colour as the other two panels; its child controls are laid
     * out in initComponents.
     */
    public class ParamPanel extends JPanel {

        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            Color backgroundColor;
            backgroundColor = new Color( 239, 248, 255 );
            g.setColor(backgroundColor);
            g.fillRect( 0, 0, getWidth(), getHeight() );
        }
    }
    
    private ImagePanel ckt;
    private JButton Pause;
    private JLabel RValue;
    private JLabel VrValue;
    private JLabel InputAmpValue;
    private JLabel BreakpointValue;
    private PlotPanel Graph;
    private JScrollBar RScroll;
    private JScrollBar VrScroll;
    private JScrollBar InputAmpScroll;
    private ParamPanel parameters;
}
