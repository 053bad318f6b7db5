/*
 * Shows a borderless splash window over the centre of the screen, owned by a frame, with a
 * fixed-size panel drawn by Java2D. The constructor adds the panel before calling
 * showSplashScreen2, since the window's size and position are taken from the panel's fixed width
 * and height. A listener on the owner frame hides and disposes the splash the first time that
 * frame is activated.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JWindow;

public class Splash extends JWindow
{
    private static final int BORDERSIZE = 7;

    private static final Color BORDERCOLOR = Color.yellow;
    
    Toolkit tk;
    
    int x = 0;
    int y = 0;

    SplashPanel splashPanel = null;

    /* A janela do splash fecha quando a janela pai for ativada.
    */ 
    public Splash(JFrame mestre)
    {
       super(mestre);
    
       // The listener is attached before the window is shown, so the first activation of the frame
       // is not missed.
       mestre.addWindowListener (new Splash.WindowListener(this));
       getContentPane().add(splashPanel = new SplashPanel(this));

       tk = Toolkit.getDefaultToolkit();
       showSplashScreen2();
    }

    public void showSplashScreen2() {
        Dimension scrSize = tk.getScreenSize();
        
        setBackground(Color.white);

        // center the window based on the panel dimensions
        // and account for the border of the window.
        // BORDERSIZE must account for the size of the window border.
        int w = splashPanel.getWidth() + BORDERSIZE*2;
        int h = splashPanel.getHeight() + BORDERSIZE*2;

        // With the fixed 350 by 200 panel, w is 364 and h is 214, so on a 1920 by 1080 screen the
        // window starts at x 778 and y 433.
        x = (scrSize.width - w )/2;
        y = (scrSize.height -h )/2 ;
        setBounds( x,y, splashPanel.getWidth(), splashPanel.getHeight() );
        // pack then sets the window to the panel's preferred size, which is also 350 by 200.
        pack();
        setVisible(true);
    }


    /*
     * This inner class is responsible for closing the splash screen
     * once the parent frame is activated.
     */
    static class WindowListener extends WindowAdapter
    {
        private final Splash m_splash;
        
        WindowListener(Splash splash) {
            this.m_splash = splash;
        }
        
        public void windowActivated(WindowEvent ev) {
            
            // Once is enough: the frame stops keeping the disposed splash.
            ev.getWindow().removeWindowListener(this);
            m_splash.setVisible(false);
            // After dispose the window can no longer be shown; a new Splash is needed.
            m_splash.dispose();
        }
    }// classe windowListener


    /**
     * Draws the splash content at fixed coordinates within a width and height set in the
     * constructor.
     */
    static class SplashPanel extends JPanel
    {
        int      borderSize;
        int      width, height, arcWidth, arcHeight;
        Color    bg, fg, fg3D;

        private final Splash m_splash;

        SplashPanel(Splash window){
            this.m_splash = window;
            
            borderSize = 6;
            
            //Grande
            width = 350; height = 200;
            arcWidth = 60; arcHeight = 30;
           
            bg = Color.yellow;
            fg = Color.blue;
            fg3D = Color.red;
            
            setBackground(bg);
        }


        /**
         * All positions are hard-coded for a 350 by 200 area, so changing width or height alone
         * moves the border but not the text or shapes.
         */
        public void paintComponent(Graphics g0)
        {
            Graphics2D g = (Graphics2D)g0;
            
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
           
            g.setPaint(fg3D);
            g.draw3DRect(0,0,width-3, height-3, false);
            g.draw3DRect(1,1,width-4, height-4, false);
            g.draw3DRect(borderSize,borderSize,width-borderSize*2,height-borderSize*2,false);

            g.setFont(new Font("Arial",Font.BOLD | Font.ITALIC,46));

            // The yellow text is drawn first, 5 pixels right and up, so the red copy drawn over it
            // leaves a yellow offset shadow.
            g.setPaint(Color.yellow);
            g.drawString("SpringWeb", 35, 65);
            
            g.setPaint(fg3D);
            g.drawString("SpringWeb", 30, 70);

            g.setFont(new Font("Haettenschweiler",Font.BOLD, 30));
            g.setPaint(new Color(46,27,129));
            g.drawString("3.0", 300, 95);
            
            g.setPaint(new GradientPaint(150,100,Color.yellow, 200, 210,Color.red));
            arco(100,90,g);
            
            g.setFont(new Font("Arial",Font.BOLD, 14));
            g.setPaint(Color.black);
            g.drawString("ORG / LAB",130,130);

            g.setStroke (new BasicStroke (8));
            // getWidth and getHeight are overridden, so the gradient ends at the fixed 350 by 200
            // corner whatever size the component is given.
            g.setPaint(new GradientPaint(borderSize,210,Color.red, getWidth(), getHeight(), Color.blue));             
            g.fill( new RoundRectangle2D.Double(borderSize*2,150,width-borderSize*4,45,10,10));

            g.setPaint(Color.gray);
            g.setFont(new Font("Arial", Font.BOLD,16));
            g.drawString("http://www.org-lab.example/",30,180);
        }
        
        /*
         * Esse metodo desenha um simbolo para o SpringWeb.
         */
        private void arco (int posX, int posY, Graphics2D g2){
            double f = 0.5; //Fator pras elipses.

            Ellipse2D.Double ell = new Ellipse2D.Double();

            // With f at 0.5 the outer ellipse is 117.5 by 55 at (100, 90), and the inner one is
            // 100 by 45 at (117.5, 102.5).
            ell.setFrame(posX,posY,235*f,110*f);

            Area
                a1 = new Area(ell), a2;

            ell.setFrame(posX + 35*f, posY + 25*f, 200*f, 90*f);

            a2 = new Area(ell);

            // Both ellipses share the right edge at x 217.5, so subtracting the inner one leaves a
            // crescent band along the outer ellipse's upper left.
            a1.subtract(a2);

            g2.fill(a1);
        }

        public void update(Graphics g)
        {
            // Painting directly skips the background clear that the default update would do.
            paintComponent(g);
        }
        
        public Dimension getPreferredSize() { return new Dimension(width, height); }

        /**
         * The fixed size is returned whatever bounds the layout gives the panel.
         */
        public int getWidth() { return width; }

        public int getHeight() { return height; }
    }// class SplashPanel
    
}// class Splash
