/*
 * Shows a full-screen black page with a centred yellow waiting message while the game's images are
 * loaded in steps. run() counts frames every 200 ms, asks the shop to load sprite images at frame
 * 2 and UI images at frame 5, stops after frame 7 and then calls the shop's initGame. The caller
 * must run this object on a thread for loading to happen.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends Canvas implements Runnable {

	 /**
	  * Steps counted by run(); only the values 2, 5 and 7 trigger actions.
	  */
	 private byte frameCount;
    private boolean running = true;
    private Image splashImage = null;
    private gameshop shop;
    private Image placeholderImage = null;
    
	long startTime;

	int offsetX = 35;

	int offsetY = 40;

	public SplashCanvas(gameshop gm) {
		frameCount=0;
		this.shop = gm;
		this.setFullScreenMode(true);
        try {
          splashImage = Image.createImage("/splash.png");
        } catch (IOException ioe) { }
   }

	/**
	 * Key presses are ignored while loading.
	 */
	protected void keyPressed(int keyCode) {
	}

 protected void paint(Graphics g) {
     try {
         // Painting uses a fixed 176 by 208 area rather than the canvas size.
         int width = 176;
         int height = 208;
       

         // throws if the splash image could not be loaded, leaving the screen unpainted
         splashImage.getWidth();
         splashImage.getHeight();
         g.setColor(0xffffff);
         g.fillRect(0,0,width,height);
         if (splashImage != null) {
             g.setColor(0);
             g.fillRect(0, 0, width, height);
             
         g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE));
         
         g.setColor(0x00ffff00);
          g.drawString("请稍候...",width/2, height/2, Graphics.TOP|Graphics.HCENTER);
         }
     } catch (RuntimeException e) {
     }
 }

 public void run() {
     try {
         while (running) {
             // load resources step by step while the splash is shown
             frameCount++;
             if (frameCount==2){
            	 shop.loadSpriteImages();
             }
             
             
            if(frameCount==5){
            	 shop.loadUiImages() ;
            	 
             }
             // Seven frames at 200 ms each, plus load time, before the game starts.
             if (frameCount>=7)
             	running=false;
             repaint();
             serviceRepaints();
             Thread.sleep(200);         // wait 200 ms before next repaint 
         }
         repaint();
         serviceRepaints();
         // Releases the splash image; later paint calls then leave the screen as it is.
         splashImage=null;
         // Any exception in the loop or the loads skips this call, as the catch below swallows it.
         shop.initGame() ;
     } catch (Exception e) {
     }
 }
}
