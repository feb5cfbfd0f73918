import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Controllable;
import javax.microedition.midlet.MIDlet;

public class gameshop extends MIDlet {
   static int[] colX;
   static int[] dirY;
   static int[] cooldowns;
   static int[] arrivalTimes;
   static int[] attackCounts;
   static int counter;
   static int screen;
   static int paused;
   static int[] playerStats;
   static int[] spriteX;
   static int[] spriteY;
   static Image[] gemImages;
   static Image[][] tileImages;
   static Image buffer;
   static Image bgImage;
   static Image arrowImage;
   static Image arrowLeft;
   static Image backdrop;
   static int selectedRow;
   static int dialogType;
   static int cardOffset;
   static int yOffset;
   static String[] textTable;
   static int[] cardOrder;
   static int[] alertLevels;
   static int[] counts;
   static String[] hints;
   static int[] blinkTimers;
   static int[] drawOrder;
   static String[] itemNames;
   static int[][] animationFrames;
   static int[][] itemData;
   static int[][] grid;
   static int boostFactor;
   boolean firstRun;
   static boolean soundOn;
   static Image cursorImage2;

   public interface MediaControl extends Controllable {
   }

   public class GameCanvas extends Canvas {

      Font smallFont;
      Font bodyFont;
      Graphics bufferGraphics;
      String caption;
      int state;

      public void paintSchedule(Graphics graphics) {
         // A new 176x91 off-screen image is made on every paint. The gems at slots 0-2 and 8-11 go
         // into it before it is copied to the screen.
         gameshop.buffer = Image.createImage(176, 91);
         this.bufferGraphics = gameshop.buffer.getGraphics();
         this.bufferGraphics.drawImage(gameshop.bgImage, 0, 5, 4 | 16);

         int i;
         for(i = 0; i <= 2; ++i) {
            if(gameshop.blinkTimers[i] >= 0) {
               this.bufferGraphics.drawImage(gameshop.gemImages[gameshop.blinkTimers[i]], gameshop.cooldowns[i] + 40 + (i - 1) * 8, gameshop.arrivalTimes[i] + (i - 1) * 5, 4 | 16);
               System.out.println("3829");
            }
         }

         for(i = 11; i >= 8; --i) {
            if(gameshop.blinkTimers[i] >= 0) {
               this.bufferGraphics.drawImage(gameshop.gemImages[gameshop.blinkTimers[i]], gameshop.spriteX[i] - 2, gameshop.spriteY[i] - 32, 4 | 16);
               System.out.println("3838");
            }
         }

         graphics.drawImage(gameshop.buffer, 0, 0, 4 | 16);
         graphics.drawImage(gameshop.backdrop, 0, 97, 4 | 16);

         // sort the first 15 draw slots by their y position
         int k;
         // Exchange sort, ascending, so lower entries are painted first and end up behind the
         // nearer ones.
         for(i = 0; i <= 14; ++i) {
            for(k = i + 1; k <= 14; ++k) {
               if(gameshop.arrivalTimes[gameshop.drawOrder[i]] > gameshop.arrivalTimes[gameshop.drawOrder[k]]) {
                  int tmp = gameshop.drawOrder[k];
                  gameshop.drawOrder[k] = gameshop.drawOrder[i];
                  gameshop.drawOrder[i] = tmp;
               }
            }
         }

         for(i = 0; i <= 14; ++i) {
            if(gameshop.drawOrder[i] <= 13) {
               if(gameshop.blinkTimers[gameshop.drawOrder[i]] >= 0) {
                  int x = 0;
                  int y = 0;
                  // Slots 8 to 11 are shifted 3 pixels right and down from their stored point.
                  if(gameshop.drawOrder[i] > 7 && gameshop.drawOrder[i] < 12) {
                     x = gameshop.spriteX[gameshop.drawOrder[i]] + 3;
                     y = gameshop.spriteY[gameshop.drawOrder[i]] + 3;
                  } else {
                     x = gameshop.spriteX[gameshop.drawOrder[i]];
                     y = gameshop.spriteY[gameshop.drawOrder[i]];
                  }

                  // The anchor is bottom-left, so y+15 puts the sprite's feet 15 pixels below its
                  // stored point.
                  graphics.drawImage(gameshop.gemImages[gameshop.blinkTimers[gameshop.drawOrder[i]]], x, y + 15, 32 | 4);
                  System.out.println("3868");
               }
            } else if(gameshop.drawOrder[i] >= 14 && gameshop.cooldowns[gameshop.drawOrder[i]] >= 0 && gameshop.cooldowns[gameshop.drawOrder[i]] <= 114 && gameshop.arrivalTimes[gameshop.drawOrder[i]] >= 0 && gameshop.arrivalTimes[gameshop.drawOrder[i]] <= 109) {
               // Ids from 14 up are tiles: their frame comes from animationFrames rows 11 and 7 at
               // column id-14. They are drawn only inside 0..114 by 0..109, scaled by 120/77 and
               // 130/85, so 77,85 lands at 120,130 and the largest accepted point maps to 177,166.
               graphics.drawImage(gameshop.tileImages[gameshop.animationFrames[11][gameshop.drawOrder[i] - 14]][gameshop.animationFrames[7][gameshop.drawOrder[i] - 14]], gameshop.cooldowns[gameshop.drawOrder[i]] * 120 / 77, gameshop.arrivalTimes[gameshop.drawOrder[i]] * 130 / 85, 16 | 4);
            }
         }

         if(gameshop.screen != 6) {
            // outlined text: four black passes at offsets, then the white one
            for(i = 4; i >= 0; --i) {
               if(i >= 1) {
                  graphics.setColor(0);
               } else {
                  graphics.setColor(255, 255, 255);
               }

               // playerStats[3] is a 24-hour value. From 12 up it is shown as afternoon minus 12,
               // so 14 gives "下午2:00".
               if(gameshop.playerStats[3] <= 11) {
                  graphics.drawString("上午" + gameshop.playerStats[3] + ":00", 2 + gameshop.colX[i], 39 + gameshop.dirY[i] + gameshop.yOffset, 32 | 4);
               } else {
                  graphics.drawString("下午" + (gameshop.playerStats[3] - 12) + ":00", 2 + gameshop.colX[i], 39 + gameshop.dirY[i] + gameshop.yOffset, 32 | 4);
               }

               if(gameshop.screen == 0 && gameshop.paused == 0) {
                  if(gameshop.counts[0] > 0) {
                     graphics.drawString(gameshop.hints[0], 169 - this.bodyFont.stringWidth(gameshop.hints[0]) + gameshop.colX[i], 42 + gameshop.dirY[i] + gameshop.yOffset, 32 | 4);
                  }

                  if(gameshop.counts[2] > 0) {
                     graphics.drawString(gameshop.hints[2], 169 - this.bodyFont.stringWidth(gameshop.hints[2]) + gameshop.colX[i], 60 + gameshop.dirY[i] + gameshop.yOffset, 32 | 4);
                  }

                  if(gameshop.counts[1] > 0) {
                     graphics.drawString(gameshop.hints[1], 2 + gameshop.colX[i], 180 + gameshop.dirY[i] + gameshop.yOffset - 8, 32 | 4);
                  }
               }
            }

         } else {
            graphics.setColor(255, 0, 0);
            graphics.drawImage(gameshop.cursorImage2, gameshop.spriteX[gameshop.boostFactor] - 8, gameshop.spriteY[gameshop.boostFactor] + 15, 32 | 4);
         }
      }

      /**
       * The empty body means commands removed through this canvas stay attached.
       */
      public void removeCommand(Command command) {
      }

      public void showNotify() {
         // Music is restarted on re-show only after the first run, and only with sound enabled.
         if(!gameshop.this.firstRun) {
            if(gameshop.soundOn) {
               gameshop.restartMusic();
            }

         }
      }

      public void paintItemList(Graphics graphics) {
         gameshop.this.drawPanel(graphics, 151, 115, -19);
         graphics.setColor(231, 228, 220);
         graphics.drawLine(124, 49, 124, 150);
         if(gameshop.dialogType == 1) {
            graphics.setColor(168, 205, 255);
         } else {
            graphics.setColor(168, 255, 205);
         }

         graphics.fillRect(12, 29, 150, 19);
         graphics.setColor(0, 0, 0);
         graphics.drawString(gameshop.textTable[49 + gameshop.dialogType], 50, 47 + gameshop.yOffset, 32 | 4);
         graphics.drawImage(gameshop.arrowImage, 143, 33, 16 | 4);
         graphics.drawImage(gameshop.arrowLeft, 25, 33, 16 | 4);

         int i;
         // Three lines of width 1, 3 and 5 form small arrowheads at both ends of the scroll track.
         for(i = 0; i <= 2; ++i) {
            graphics.drawLine(15 - i, 50 + i, 15 + i, 50 + i);
            graphics.drawLine(15 - i, 154 - i, 15 + i, 154 - i);
         }

         // scroll bar thumb
         graphics.setColor(168, 205, 255);
         // The thumb step is 74/(count-5) in integer pixels. With 10 items the step is 14 and the
         // thumb is 24 high. Once the last item is in view, the thumb is pinned so it ends at
         // 130+24, whatever the step remainder.
         if(gameshop.playerStats[24] > 6) {
            if(gameshop.cardOffset + 5 >= gameshop.playerStats[24] - 1) {
               graphics.fillRect(13, 130 - 74 / (gameshop.playerStats[24] - 5), 5, 10 + 74 / (gameshop.playerStats[24] - 5));
            } else {
               graphics.fillRect(13, 59 + 74 / (gameshop.playerStats[24] - 5) * gameshop.cardOffset, 5, 10 + 74 / (gameshop.playerStats[24] - 5));
            }
         } else {
            graphics.fillRect(13, 55, 5, 94);
         }

         graphics.setColor(10, 36, 106);
         // 99 ends the list. It gets a fixed 66-pixel highlight and the text in textTable[63].
         // Negative entries are skipped. Without a 99, cardOrder must hold cardOffset+6 entries.
         if(gameshop.cardOrder[gameshop.cardOffset + gameshop.selectedRow] == 99) {
            graphics.fillRect(23, 64 + gameshop.selectedRow * 17 - 12, 66, 14);
         } else if(gameshop.cardOrder[gameshop.cardOffset + gameshop.selectedRow] >= 0) {
            graphics.fillRect(23, 64 + gameshop.selectedRow * 17 - 12, this.bodyFont.stringWidth(gameshop.itemNames[gameshop.cardOrder[gameshop.cardOffset + gameshop.selectedRow]]), 14);
         }

         graphics.setColor(0, 0, 0);

         // Six rows are shown, 17 pixels apart, starting at cardOffset.
         for(i = 0; i <= 5; ++i) {
            if(gameshop.cardOrder[gameshop.cardOffset + i] >= 0) {
               if(gameshop.cardOrder[gameshop.cardOffset + i] == 99) {
                  graphics.drawString(gameshop.textTable[63], 23, 70 + i * 17 + gameshop.yOffset, 32 | 4);
                  break;
               }

               graphics.setColor(0, 0, 0);
               graphics.drawString(gameshop.itemNames[gameshop.cardOrder[gameshop.cardOffset + i]], 23, 68 + i * 17 + gameshop.yOffset, 32 | 4);
            }
         }

         graphics.setColor(255, 255, 255);
         graphics.fillRect(126, 48, 37, 107);
         graphics.setColor(0, 0, 0);

         for(i = 0; i <= 5; ++i) {
            if(gameshop.cardOrder[gameshop.cardOffset + i] >= 0) {
               if(gameshop.cardOrder[gameshop.cardOffset + i] == 99) {
                  return;
               }

               graphics.setColor(255, 219, 0);
               // An odd alert level puts a yellow box behind the count.
               if(gameshop.alertLevels[gameshop.cardOffset + i] % 2 == 1) {
                  graphics.fillRect(133, 55 + i * 17, 25, 12);
               }

               graphics.setColor(0, 0, 0);
               // Count row 1 for dialogType 1 and row 10 for dialogType 2, centred on x 140.
               graphics.drawString(gameshop.itemData[1 + gameshop.dialogType * 9 - 9][gameshop.cardOrder[gameshop.cardOffset + i]] + "", 140 - this.bodyFont.stringWidth(gameshop.itemData[1 + gameshop.dialogType * 9 - 9][gameshop.cardOrder[gameshop.cardOffset + i]] + "") / 2, 67 + i * 17 + gameshop.yOffset, 32 | 4);
               // Saves the level shown in visible row i. Rows after the 99 marker keep their old
               // value because of the return above.
               gameshop.attackCounts[i] = gameshop.alertLevels[gameshop.cardOffset + i];
            }
         }

      }

      public class GameTimerTask extends TimerTask {

         GameCanvas canvas;

         GameTimerTask(GameCanvas canvas) {
            this.canvas = canvas;
         }
      }
   }
}
