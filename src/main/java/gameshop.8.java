import java.util.Random;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Controllable;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet whose game state lives in static fields, shared by the canvas and its timer task.
 */
public class gameshop
  extends MIDlet
{
  static Image bgImage;
  public static Image backgroundImage2;

  static int action;
  static int screen;
  static int lastScreen;
  static int nextScreen;
  static int subState;

  static int avatarId;

  static int dialogType;
  static int deathCount;
  static int messageScroll;
  static int animFrame2;

  static int cardOffset;

  static int cursor;
  static int cursorY;

  static int difficulty;

  static int archerCount;

  static int balance;

  static int beaconCount;

  static int bowTimers[];

  static int barrierTable[][];

  static int bulletCount[];

  static int helpCount;

  static int ammoCount;

  static int airTimer;

  static int battleMode;

  static int paused;

  static int gcCounter;

  static int actionOrder;
  static int attackCooldown;

  static int counter;
  static int bonus;

  static int audioState;

  static int bulletSpeed;

  static int attackCounts[];
  static int cooldowns[];
  static int arrivalTimes[];
  static int armyValues[];

  static int anchorPoints[];

  static int assetHistory[];

  static int expenseItems[];

  static int drawnAlertLevels[];

  static int animTick;

  static int bossEnemyTimer;

  static int jumpTable[][];

  static Random random;

  static int alertLevels[];

  static int bonusGrid[][];

  static int counts[];

  static String hints[];

  static int frameCounter;

  static int buzzTimers[];

  static String textTable[];

  static int dataTable[];
  static int animTimers[];

  static int cardOrder[];
  static int blockValues[];

  static int caseCounts[];

  static String longNames[];

  static int itemCount;

  static int activeUnits;

  static String itemNames[];

  static String playerName;

  static int itemData[][];

  static int appearanceTable[][];

  static int animationFrames[][];

  static int playerStats[];

  static String aceNames[];

  static String inputText;

  static int blockLayout[][];

  static int grid[][];

  static int autoSaveCount;

  static String cardInfo[][];
  int startCount = 0;

  ControlHandle controller;
  long elapsedMillis = 0L;
  long endTimeMs;
  long currentTime;
  long elapsedMs;
  public boolean exitRequested;
  public boolean dirtyFlag;
  public boolean commandsEnabled;

  public class GameCanvas extends Canvas
  {
    int columnIndex;

    Graphics bufferGraphics;

    int cursorX;

    int frameTick;

    Font bodyFont;
    Font smallFont;

    gameshop game;

    String caption;
    int hintIndex;
    boolean flipFlag;
    int cursorX2;

    /**
     * Timer task driving the game. Each run paints first and then advances the simulation by at
     * most one step.
     */
    public class GameTimerTask extends TimerTask
    {
      GameCanvas canvas;

      /**
       * serviceRepaints blocks until the pending paint finishes, so drawing never overlaps the
       * state changes below.
       */
      public void run()
      {
        ((Canvas) this.canvas).repaint();
        ((Canvas) this.canvas).serviceRepaints();
        // Start-up block. It sets commandsEnabled at its end, so it runs once while
        // commandsEnabled stays true. On the first run, both time checks pass, so the first
        // measured interval is about 0 ms.
        if ((gameshop.this.elapsedMillis < 35000L) && (!gameshop.this.commandsEnabled))
        {
          if (gameshop.this.startCount == 0)
          {
            gameshop.this.endTimeMs = System.currentTimeMillis();
            gameshop.this.startCount += 1;
          }

          if (gameshop.this.startCount > 0)
          {
            gameshop.this.startCount += 1;
            gameshop.this.currentTime = System.currentTimeMillis();
            gameshop.this.elapsedMs = (gameshop.this.currentTime - gameshop.this.endTimeMs);
            gameshop.this.endTimeMs = gameshop.this.currentTime;
            gameshop.this.elapsedMillis += gameshop.this.elapsedMs;
          }

          gameshop.nextScreen = 17;
          gameshop.subState = 0;
          gameshop.paused = 0;
          gameshop.dialogType = 0;
          gameshop.deathCount = 0;
          gameshop.bulletSpeed = 0;

          gameshop.screen = 17;

          gameshop.beaconCount = 0;
          gameshop.avatarId = 0;
          gameshop.lastScreen = 17;
          gameshop.bonus = 0;
          gameshop.ammoCount = 0;
          gameshop.attackCooldown = 0;
          gameshop.balance = 0;

          gameshop.this.exitRequested = true;

          if ((gameshop.cursorY != 0) && (gameshop.this.exitRequested))
          {
            gameshop.cursorY = 0;
            gameshop.this.exitRequested = false;
          }

          gameshop.this.dirtyFlag = true;
          gameshop.this.commandsEnabled = true;

          gameshop.autoSaveCount = 3;
          ((Canvas) this.canvas).repaint();
        }

        // The whole simulation is gated on airTimer being 1 or more. Time passes only on screen 0
        // while not paused.
        if (gameshop.airTimer >= 1)
        {
          try
          {
            gameshop.archerCount += 1;
            // Mode 0 advances the simulation every timer tick, and mode 1 every second tick.
            if (((gameshop.battleMode == 0) && (gameshop.archerCount >= 1))
              || ((gameshop.battleMode == 1) && (gameshop.archerCount >= 2)))
            {
              gameshop.archerCount = 0;

              if (gameshop.playerStats[30] == 0)
              {
                if ((gameshop.paused == 0) && (gameshop.screen == 0))
                {
                  // At hour 21, playerStats[36] counts waiting ticks. After 200, the customer
                  // count is forced to 0 so the clock cannot stall on a walker that never leaves.
                  if (gameshop.playerStats[3] == 21)
                  {
                    gameshop.playerStats[36] += 1;
                    if (gameshop.playerStats[36] > 200) {
                      gameshop.playerStats[23] = 0;
                    }
                  }

                  gameshop.playerStats[4] += 1;
                  // One game hour passes: slower during opening hours, faster at night
                  if (((gameshop.playerStats[3] >= 9) && (gameshop.playerStats[3] <= 21) && (gameshop.playerStats[4] >= 12))
                    || (((gameshop.playerStats[3] <= 8) || (gameshop.playerStats[3] >= 22)) && (gameshop.playerStats[4] >= 3)))
                  {
                    // The tick counter resets even when closing time holds the hour, so the shop
                    // is checked again only after another 12 ticks.
                    gameshop.playerStats[4] = 0;
                    // At closing time the clock waits until the shop is empty
                    if ((gameshop.playerStats[3] != 21) || ((gameshop.playerStats[3] == 21) && (gameshop.playerStats[23] == 0)))
                    {
                      gameshop.playerStats[36] = 0;

                      gameshop.playerStats[3] += 1;
                      if (gameshop.playerStats[3] == 23) {
                        for (int i = 0; i < gameshop.itemCount; i++)
                        {
                          // Automatic order at 23:00. The item must be flagged by itemData[9] and
                          // [6], have no pending order or block, and have stock at or below
                          // threshold itemData[7].
                          if ((gameshop.itemData[9][i] == 1) && (gameshop.itemData[6][i] == 1) && (gameshop.itemData[3][i] == 0) && (gameshop.itemData[5][i] == 0) && (gameshop.itemData[7][i] >= gameshop.itemData[1][i]))
                          {
                            int amount = gameshop.itemData[8][i];
                            // Unit cost is itemData[13] - itemData[22] * itemData[18]. Example:
                            // 500 - 20*2 = 460 per unit. An order of 10 with 3000 in cash shrinks
                            // to 3000/460 = 6 units.
                            if (gameshop.playerStats[5] < (gameshop.itemData[13][i] - gameshop.itemData[22][i] * gameshop.itemData[18][i]) * gameshop.itemData[8][i])
                            {
                              amount = gameshop.playerStats[5] / (gameshop.itemData[13][i] - gameshop.itemData[22][i] * gameshop.itemData[18][i]);
                            }
                            if (amount > 0) {
                              gameshop.this.addCoins(-(gameshop.itemData[13][i] - gameshop.itemData[22][i] * gameshop.itemData[18][i]) * amount, gameshop.itemData[11][i] + 1);
                              // itemData[3] = 2 means delivery after two morning countdowns.
                              // itemData[4] holds the ordered quantity.
                              gameshop.itemData[3][i] = 2; gameshop.itemData[4][i] = amount;
                              gameshop.counts[1] = 6; gameshop.hints[1] = gameshop.textTable[186];
                            }
                          }
                        }
                      }
                      if (gameshop.playerStats[3] == 6) {
                        for (int i = 0; i < gameshop.itemCount; i += 1)
                        {
                          if (gameshop.itemData[9][i] == 0)
                          {
                            // Items without itemData[9] lose any pending order, and it is refunded
                            // at the current unit cost.
                            if (gameshop.itemData[3][i] > 0) {
                              gameshop.itemData[3][i] = 0;
                              gameshop.this.addCoins(gameshop.itemData[4][i] * (gameshop.itemData[13][i] - gameshop.itemData[22][i] * gameshop.itemData[18][i]), gameshop.itemData[11][i] + 1);
                            }
                          }
                          else if (gameshop.itemData[3][i] > 0)
                          {
                            gameshop.itemData[3][i] -= 1;
                            if (gameshop.itemData[3][i] == 0)
                            {
                              int overflow = 0;
                              int stock = 0;
                              for (int k = 0; k < gameshop.playerStats[24] - 1; k++) {
                                stock += gameshop.itemData[1][gameshop.cardOrder[k]];
                              }
                              int accepted = gameshop.itemData[4][i];
                              // Total stock across all shelves is capped at animTick. Example: a
                              // cap of 200, 180 on shelves and a delivery of 30 accept 20 units
                              // and refund 10.
                              if (stock + gameshop.itemData[4][i] > gameshop.animTick) {
                                accepted = gameshop.animTick - stock;
                                overflow = gameshop.itemData[4][i] - accepted;
                              }
                              if (accepted > 0)
                              {
                                gameshop.itemData[1][i] += accepted;
                                gameshop.counts[1] = 6; gameshop.hints[1] = gameshop.textTable[187];
                              }
                              if (overflow > 0) {
                                gameshop.this.addCoins(overflow * (gameshop.itemData[13][i] - gameshop.itemData[22][i] * gameshop.itemData[18][i]), gameshop.itemData[11][i] + 1);
                                gameshop.counts[1] = 8; gameshop.hints[1] = gameshop.textTable[188];
                              }
                            }
                          }

                          if (gameshop.itemData[5][i] > 0) {
                            gameshop.itemData[5][i] -= 1;
                          }
                        }

                        for (int i = 0; i < gameshop.itemCount; i += 1) {
                          // The reset limit is half of itemData[15] of the promoted item
                          // playerStats[19], and the same limit applies to every item. Below it,
                          // demand grows by 0 or 1 each morning.
                          if (gameshop.itemData[0][i] >= gameshop.itemData[15][gameshop.playerStats[19]] / 2) {
                            gameshop.itemData[0][i] = 0;
                          } else {
                            gameshop.itemData[0][i] += Math.abs(gameshop.random.nextInt() % 2);
                          }
                        }
                        if (gameshop.playerStats[22] > 0) {
                          gameshop.playerStats[22] -= 1;
                          if (gameshop.playerStats[21] == 1) {
                            if (gameshop.playerStats[22] == 1) {
                              // Promotion demand follows the days left. Type 1 gives 1.4, 1.7, 2.2
                              // and 2.5 times itemData[15]; type 2 gives 1.8, 2.4, 3.4 and 4.5
                              // times. Example: itemData[15] = 10 with 3 days left gives 34.
                              gameshop.itemData[0][gameshop.playerStats[19]] = (gameshop.itemData[15][gameshop.playerStats[19]] * 14 / 10);
                            }
                            if (gameshop.playerStats[22] == 2) {
                              gameshop.itemData[0][gameshop.playerStats[19]] = (gameshop.itemData[15][gameshop.playerStats[19]] * 17 / 10);
                            }
                            if (gameshop.playerStats[22] == 3) {
                              gameshop.itemData[0][gameshop.playerStats[19]] = (gameshop.itemData[15][gameshop.playerStats[19]] * 22 / 10);
                            }
                            if (gameshop.playerStats[22] >= 4) {
                              gameshop.itemData[0][gameshop.playerStats[19]] = (gameshop.itemData[15][gameshop.playerStats[19]] * 25 / 10);
                            }
                          }
                          if (gameshop.playerStats[21] == 2) {
                            if (gameshop.playerStats[22] == 1) {
                              gameshop.itemData[0][gameshop.playerStats[19]] = (gameshop.itemData[15][gameshop.playerStats[19]] * 18 / 10);
                            }
                            if (gameshop.playerStats[22] == 2) {
                              gameshop.itemData[0][gameshop.playerStats[19]] = (gameshop.itemData[15][gameshop.playerStats[19]] * 24 / 10);
                            }
                            if (gameshop.playerStats[22] == 3) {
                              gameshop.itemData[0][gameshop.playerStats[19]] = (gameshop.itemData[15][gameshop.playerStats[19]] * 34 / 10);
                            }
                            if (gameshop.playerStats[22] >= 4) {
                              gameshop.itemData[0][gameshop.playerStats[19]] = (gameshop.itemData[15][gameshop.playerStats[19]] * 45 / 10);
                            }
                          }
                          // When the promotion ends, the promoted item's and item 12's demand go
                          // back to 0.
                          if (gameshop.playerStats[22] == 0)
                          {
                            gameshop.itemData[0][gameshop.playerStats[19]] = 0;
                            gameshop.itemData[0][12] = 0;
                          }
                        }

                        gameshop.this.setScreen(2);
                      }
                      // Share prices move during trading hours
                      if ((gameshop.playerStats[3] >= 9) && (gameshop.playerStats[3] <= 15)) {
                        for (int i = 0; i < gameshop.activeUnits; i++) {
                          // A new trend is drawn every 26 trading hours. The roll gives trend 0
                          // with 2 in 8 chance, trends 1 and 3 with 2 in 8 each, and trends 2 and
                          // 4 with 1 in 8 each.
                          gameshop.bonusGrid[3][i] += 1;
                          if (gameshop.bonusGrid[3][i] > 25) {
                            gameshop.bonusGrid[3][i] = 0;
                            int trend = Math.abs(gameshop.random.nextInt() % 8);
                            if (trend <= 1) {
                              gameshop.bonusGrid[2][i] = 0;
                            }
                            if ((trend == 2) || (trend == 3)) {
                              gameshop.bonusGrid[2][i] = 1;
                            }
                            if ((trend == 4) || (trend == 5)) {
                              gameshop.bonusGrid[2][i] = 3;
                            }
                            if (trend == 6) {
                              gameshop.bonusGrid[2][i] = 2;
                            }
                            if (trend == 7) {
                              gameshop.bonusGrid[2][i] = 4;
                            }
                            // These bounds override the roll. At 165% of the reference price
                            // bonusGrid[5], trend 6 applies; at 65%, trend 5. Example: a reference
                            // of 1000 gives bounds of 1650 and 650.
                            if (gameshop.appearanceTable[i][0] >= gameshop.bonusGrid[5][i] * 165 / 100) {
                              gameshop.bonusGrid[2][i] = 6;
                            }
                            if (gameshop.appearanceTable[i][0] <= gameshop.bonusGrid[5][i] * 65 / 100) {
                              gameshop.bonusGrid[2][i] = 5;
                            }
                          }
                          // Hourly price factors: trend 0 gives 97-103%, 1 gives 97-104%, 2 gives
                          // 97-105%, 3 gives 97-102%, 4 gives 97-101%, 5 gives 99-103% and 6 gives
                          // 96-100%. Example: 150 * 97 / 100 truncates to 145.
                          if (gameshop.bonusGrid[2][i] == 0) {
                            gameshop.appearanceTable[i][0] = gameshop.appearanceTable[i][0] * (97 + Math.abs(gameshop.random.nextInt() % 7)) / 100;
                          }
                          if (gameshop.bonusGrid[2][i] == 1) {
                            gameshop.appearanceTable[i][0] = gameshop.appearanceTable[i][0] * (97 + Math.abs(gameshop.random.nextInt() % 8)) / 100;
                          }
                          if (gameshop.bonusGrid[2][i] == 2) {
                            gameshop.appearanceTable[i][0] = gameshop.appearanceTable[i][0] * (97 + Math.abs(gameshop.random.nextInt() % 9)) / 100;
                          }
                          if (gameshop.bonusGrid[2][i] == 3) {
                            gameshop.appearanceTable[i][0] = gameshop.appearanceTable[i][0] * (97 + Math.abs(gameshop.random.nextInt() % 6)) / 100;
                          }
                          if (gameshop.bonusGrid[2][i] == 4) {
                            gameshop.appearanceTable[i][0] = gameshop.appearanceTable[i][0] * (97 + Math.abs(gameshop.random.nextInt() % 5)) / 100;
                          }
                          if (gameshop.bonusGrid[2][i] == 5) {
                            gameshop.appearanceTable[i][0] = gameshop.appearanceTable[i][0] * (99 + Math.abs(gameshop.random.nextInt() % 5)) / 100;
                          }
                          if (gameshop.bonusGrid[2][i] == 6) {
                            gameshop.appearanceTable[i][0] = gameshop.appearanceTable[i][0] * (96 + Math.abs(gameshop.random.nextInt() % 5)) / 100;
                          }
                          // Prices never drop below 100 here.
                          if (gameshop.appearanceTable[i][0] < 100) {
                            gameshop.appearanceTable[i][0] = 100;
                          }
                        }
                      }
                      // Fixed calendar events. The hour matches for only one clock step, so each
                      // fires once on its date. Code 1 is limited to year 1.
                      if ((gameshop.playerStats[0] == 1) && (gameshop.playerStats[1] == 4) && (gameshop.playerStats[2] == 1) && (gameshop.playerStats[3] == 12)) {
                        gameshop.this.addSlot(1, 0);
                      }
                      if ((gameshop.playerStats[1] == 3) && (gameshop.playerStats[2] == 4) && (gameshop.playerStats[3] == 23)) {
                        gameshop.this.addSlot(4, 0);
                      }
                      if (((gameshop.playerStats[1] == 6) || (gameshop.playerStats[1] == 12)) && (gameshop.playerStats[2] == 3) && (gameshop.playerStats[3] == 18)) {
                        gameshop.this.addSlot(2, 0);
                      }
                      if ((((gameshop.playerStats[1] == 7) && (gameshop.playerStats[2] == 2)) || ((gameshop.playerStats[1] == 12) && (gameshop.playerStats[2] == 2))) && (gameshop.playerStats[3] == 7)) {
                        gameshop.this.addSlot(14, 0);
                      }
                      // Level-up checks against playerStats[6] (levels 1 to 4). They use shelf
                      // count (playerStats[24] - 1), stock, reputation/10, playerStats[12], shares
                      // and cash.
                      if (((gameshop.playerStats[3] == 9) || (gameshop.playerStats[3] == 20)) && (gameshop.playerStats[6] < 5) && (gameshop.playerStats[7] == 0)) {
                        int shares = 0;
                        for (int k = 0; k < gameshop.activeUnits; k++) {
                          shares += gameshop.bonusGrid[0][k];
                        }
                        int stock = 0;
                        for (int k = 0; k < gameshop.playerStats[24] - 1; k++) {
                          stock += gameshop.itemData[1][gameshop.cardOrder[k]];
                        }
                        if ((gameshop.playerStats[6] == 1) && (stock >= 120) && (gameshop.playerStats[5] >= 800000)) {
                          gameshop.this.addSlot(3, 0);
                        }
                        if ((gameshop.playerStats[6] == 2) && (gameshop.playerStats[24] - 1 >= 5) && (gameshop.playerStats[12] >= 30) && (gameshop.playerStats[5] >= 2500000)) {
                          gameshop.this.addSlot(3, 0);
                        }
                        if ((gameshop.playerStats[6] == 3) && (gameshop.playerStats[24] - 1 >= 6) && (gameshop.playerStats[12] >= 45) && (gameshop.playerStats[9] / 10 >= 45) && (shares > 1000) && (gameshop.playerStats[5] >= 3500000)) {
                          gameshop.this.addSlot(3, 0);
                        }
                        if ((gameshop.playerStats[6] == 4) && (gameshop.playerStats[24] - 1 >= 8) && (gameshop.playerStats[12] >= 60) && (gameshop.playerStats[9] / 10 >= 60) && (shares > 2000) && (gameshop.playerStats[5] >= 5500000)) {
                          gameshop.this.addSlot(3, 0);
                        }
                      }
                      if ((gameshop.playerStats[3] == 9) && (gameshop.playerStats[20] > 0)) {
                        gameshop.playerStats[20] -= 1;
                        if (gameshop.playerStats[20] == 0) {
                          gameshop.this.addSlot(13, 0);
                        }
                      }
                      if (gameshop.playerStats[3] == 12) {
                        if (gameshop.playerStats[18] > 0) {
                          gameshop.playerStats[18] -= 1;
                        }
                        // After the cooldown, each noon has a 1 in 3 chance to pick a new promoted
                        // item, then waits 13 to 17 days. Candidates are items up to the current
                        // level, plus items one level higher with even odds.
                        if ((gameshop.playerStats[18] == 0) && (Math.abs(gameshop.random.nextInt() % 3) == 0)) {
                          gameshop.playerStats[18] = 13 + Math.abs(gameshop.random.nextInt() % 5);
                          gameshop.audioState = 0;
                          for (int i = 0; i < gameshop.itemCount; i++) {
                            if ((gameshop.itemData[16][i] <= gameshop.playerStats[6]) || ((gameshop.itemData[16][i] <= gameshop.playerStats[6] + 1) && (Math.abs(gameshop.random.nextInt() % 2) == 0))) {
                              gameshop.animTimers[(gameshop.audioState++)] = i;
                            }
                          }
                          gameshop.playerStats[19] = gameshop.animTimers[Math.abs(gameshop.random.nextInt() % gameshop.audioState)];
                          // Promotion type: 0 with 30%, 1 with 40% and 2 with 30% chance. In year
                          // 1 it is forced to 1 through month 7.
                          int roll = Math.abs(gameshop.random.nextInt() % 10);
                          if (roll <= 2) {
                            gameshop.playerStats[21] = 0;
                          } else if (roll <= 6) {
                            gameshop.playerStats[21] = 1;
                          } else {
                            gameshop.playerStats[21] = 2;
                          }
                          if ((gameshop.playerStats[0] == 1) && (gameshop.playerStats[1] <= 7)) {
                            gameshop.playerStats[21] = 1;
                          }
                          gameshop.playerStats[20] = 2;
                          if (gameshop.bonusGrid[0][gameshop.itemData[14][gameshop.playerStats[19]]] >= 100) {
                            gameshop.this.addSlot(12, 0);
                          }
                        }
                      }
                      if ((gameshop.playerStats[3] == 14) && (gameshop.buzzTimers[0] == 0)) {
                        // First marks any empty shelf with 1, then sums the stock if none is empty
                        int stock = 0;
                        for (int k = 0; k < gameshop.playerStats[24] - 1; k++) {
                          if (gameshop.itemData[1][gameshop.cardOrder[k]] == 0) {
                            stock = 1;
                          }
                        }
                        if (stock == 0) {
                          for (int k = 0; k < gameshop.playerStats[24] - 1; k++) {
                            stock += gameshop.itemData[1][gameshop.cardOrder[k]];
                          }
                          if (stock >= 200) {
                            gameshop.this.addSlot(7, 0);
                          }
                        }
                      }
                      if ((gameshop.playerStats[3] == 14) && (gameshop.buzzTimers[1] == 0) && (gameshop.itemData[1][15] > 0)) {
                        gameshop.this.addSlot(8, 0);
                      }
                      if ((gameshop.playerStats[3] == 14) && (gameshop.buzzTimers[2] == 0)) {
                        int empty = 0;
                        for (int k = 0; k < gameshop.playerStats[24] - 1; k++) {
                          if (gameshop.itemData[1][gameshop.cardOrder[k]] == 0) {
                            empty++;
                          }
                        }
                        // More than a third of shelves empty plus a 50% roll. Example: with 7
                        // shelves, 3 empty qualifies and 2 empty does not.
                        if ((gameshop.playerStats[24] - 1 > 0) && (empty * 3 > gameshop.playerStats[24] - 1) && (Math.abs(gameshop.random.nextInt() % 10) <= 4)) {
                          gameshop.this.addSlot(9, 0);
                        }
                      }
                      // Code 10 is passed once for every company with at least 1000 shares, with
                      // the company index.
                      if ((gameshop.playerStats[3] == 14) && (gameshop.buzzTimers[3] == 0)) {
                        for (int i = 0; i < gameshop.activeUnits; i++) {
                          if (gameshop.bonusGrid[0][i] >= 1000) {
                            gameshop.this.addSlot(10, i);
                          }
                        }
                      }
                      if ((gameshop.playerStats[3] == 14) && (gameshop.buzzTimers[4] == 0) && (gameshop.armyValues[9] >= 1)) {
                        gameshop.this.addSlot(11, 0);
                      }
                      // For playerStats[15] days, the afternoon enables one bulk-buy attempt.
                      // playerStats[16] is cleared at the day rollover or when used.
                      if ((gameshop.playerStats[3] == 14) && (gameshop.playerStats[15] > 0)) {
                        gameshop.playerStats[15] -= 1;
                        gameshop.playerStats[16] = 1;
                      }
                      if (gameshop.playerStats[3] == 18) {
                        for (int i = 0; i < gameshop.itemCount; i++) {
                          if (gameshop.itemData[20][i] + gameshop.itemData[21][i] * gameshop.itemData[18][i] <= gameshop.itemData[19][i]) {
                            gameshop.this.addSlot(18, i);
                          }
                        }
                      }
                      if ((gameshop.playerStats[3] == 8) && (gameshop.buzzTimers[5] == 0) && (gameshop.playerStats[6] >= 3) && (Math.abs(gameshop.random.nextInt() % 15) == 0)) {
                        gameshop.this.addSlot(15, 0);
                      }
                    }
                    // A new day begins
                    if (gameshop.playerStats[3] >= 24) {
                      gameshop.playerStats[3] = 0;
                      gameshop.playerStats[2] += 1;
                      gameshop.playerStats[16] = 0;
                      if (gameshop.playerStats[9] / 10 < gameshop.playerStats[10]) {
                        // Reputation drifts toward playerStats[10] * 10 by -20..+39 when below it
                        // and by -39..+20 otherwise. playerStats[12] drifts toward playerStats[11]
                        // by -2..+3 or by -4..+1.
                        gameshop.playerStats[9] = gameshop.playerStats[9] + (Math.abs(gameshop.random.nextInt() % 60) - 20);
                      } else {
                        gameshop.playerStats[9] = gameshop.playerStats[9] - (Math.abs(gameshop.random.nextInt() % 60) - 20);
                      }
                      if (gameshop.playerStats[12] < gameshop.playerStats[11]) {
                        gameshop.playerStats[12] = gameshop.playerStats[12] + (Math.abs(gameshop.random.nextInt() % 6) - 2);
                      } else {
                        gameshop.playerStats[12] = gameshop.playerStats[12] - (Math.abs(gameshop.random.nextInt() % 6) - 1);
                      }
                      // After the loop i is 2, so slot 0 is cleared for the new day's revenue.
                      int i;
                      for (i = 0; i < 2; i++) {
                        gameshop.bowTimers[2 - i] = gameshop.bowTimers[1 - i];
                      }
                      gameshop.bowTimers[2 - i] = 0;
                      int k;
                      for (k = 0; k < 11; k++) {
                        gameshop.barrierTable[0][11 - k] = gameshop.barrierTable[0][10 - k];
                      }
                      // After the loop k is 11, so slot 0 is cleared. The same pattern holds for
                      // the month and year rows.
                      gameshop.barrierTable[0][11 - k] = 0;
                      // Price history shifts into slots 1..10. Slot 0 keeps the current price,
                      // which is not cleared.
                      for (int u = 0; u < gameshop.activeUnits; u++) {
                        for (int h = 0; h < 10; h++) {
                          gameshop.appearanceTable[u][10 - h] = gameshop.appearanceTable[u][9 - h];
                        }
                      }
                      // Daily countdown for event cooldowns. Values of -1 stay as they are.
                      for (int b = 0; b < gameshop.buzzTimers.length; b++) {
                        if (gameshop.buzzTimers[b] > 0) {
                          gameshop.buzzTimers[b] -= 1;
                        }
                      }
                      // On day 2, playerStats[11] is set to 20 and rises by 12 for each flagged
                      // jumpTable entry that is paid for. Example: two entries give 44.
                      if (gameshop.playerStats[2] == 2) {
                        gameshop.playerStats[11] = 20;
                        for (int p = 0; p < 6; p++) {
                          if ((gameshop.jumpTable[2][p] == 1) && (gameshop.playerStats[5] >= gameshop.jumpTable[0][p] * 10000)) {
                            gameshop.this.addCoins(-gameshop.jumpTable[0][p] * 10000, 9);
                            gameshop.playerStats[11] += 12;
                            gameshop.counts[1] = 10;
                            gameshop.hints[1] = gameshop.textTable[189];
                          }
                        }
                      }
                      // A new month begins
                      if (gameshop.playerStats[2] >= 5) {
                        gameshop.playerStats[2] = 1;
                        gameshop.playerStats[1] += 1;
                        for (int u = 0; u < gameshop.itemCount; u++) {
                          gameshop.itemData[10][u] = 0;
                        }
                        int m;
                        for (m = 0; m < 11; m++) {
                          gameshop.barrierTable[1][11 - m] = gameshop.barrierTable[1][10 - m];
                        }
                        gameshop.barrierTable[1][11 - m] = 0;
                        for (int e = 0; e < 14; e++) {
                          // Negative entries in expenseItems are empty slots and cost nothing.
                          if (gameshop.expenseItems[e] >= 0) {
                            gameshop.this.addCoins(-gameshop.grid[1][gameshop.expenseItems[e]], 10);
                            gameshop.counts[1] = 10;
                            gameshop.hints[1] = gameshop.textTable[190];
                          }
                        }
                        gameshop.this.setScreen(1);
                        // A new year begins
                        if (gameshop.playerStats[1] >= 13) {
                          int y;
                          for (y = 0; y < 11; y++) {
                            gameshop.barrierTable[2][11 - y] = gameshop.barrierTable[2][10 - y];
                          }
                          gameshop.barrierTable[2][11 - y] = 0;
                          int assets = 0;
                          for (int u = 0; u < gameshop.activeUnits; u++) {
                            assets += gameshop.appearanceTable[u][0] * gameshop.bonusGrid[0][u];
                          }
                          // Net worth in units of 10000. Example: 3,000,000 in cash plus 150
                          // shares at 2000 gives 330. The shift then copies it into slot 1.
                          gameshop.assetHistory[0] = (gameshop.playerStats[5] + assets) / 10000;
                          for (int h = 0; h < 11; h++) {
                            gameshop.assetHistory[11 - h] = gameshop.assetHistory[10 - h];
                          }
                          gameshop.playerStats[1] = 1;
                          gameshop.playerStats[0] += 1;
                          // Once the year count passes bossEnemyTimer, code 6 is passed to
                          // addSlot.
                          if (gameshop.playerStats[0] > gameshop.bossEnemyTimer) {
                            gameshop.this.addSlot(6, 0);
                          }
                        }
                      }
                      // Daily demand factor: day 4 gives 3, day 3 gives 2, and other days 1.
                      // Months 12, 1, 7 and 8 add 5, 3, 4 and 2. Season value 0 or 2 then adjusts
                      // the holiday windows. Example: month 12, day 3 with season 2 gives 10.
                      gameshop.playerStats[13] = 0;
                      if (gameshop.playerStats[2] == 4) {
                        gameshop.playerStats[13] += 3;
                      } else if (gameshop.playerStats[2] == 3) {
                        gameshop.playerStats[13] += 2;
                      } else {
                        gameshop.playerStats[13] += 1;
                      }
                      if (gameshop.playerStats[1] == 12) {
                        gameshop.playerStats[13] += 5;
                      }
                      if (gameshop.playerStats[1] == 1) {
                        gameshop.playerStats[13] += 3;
                      }
                      if (gameshop.playerStats[1] == 7) {
                        gameshop.playerStats[13] += 4;
                      }
                      if (gameshop.playerStats[1] == 8) {
                        gameshop.playerStats[13] += 2;
                      }
                      if (((gameshop.playerStats[1] == 12) && (gameshop.playerStats[2] >= 2)) || ((gameshop.playerStats[1] == 1) && (gameshop.playerStats[2] <= 3))) {
                        if (gameshop.playerStats[14] == 0) {
                          gameshop.playerStats[13] -= 4;
                        }
                        if (gameshop.playerStats[14] == 2) {
                          gameshop.playerStats[13] += 3;
                        }
                      }
                      if (((gameshop.playerStats[1] == 7) && (gameshop.playerStats[2] >= 2)) || (gameshop.playerStats[1] == 8)) {
                        if (gameshop.playerStats[14] == 0) {
                          gameshop.playerStats[13] -= 3;
                        }
                        if (gameshop.playerStats[14] == 2) {
                          gameshop.playerStats[13] += 2;
                        }
                      }
                    }
                    if (gameshop.playerStats[3] == 9) {
                      gameshop.hints[0] = gameshop.textTable[191];
                      gameshop.counts[0] = 5;
                    }
                    if (gameshop.playerStats[3] == 22) {
                      gameshop.hints[0] = gameshop.textTable[192];
                      // Tick counts show how long each hint stays visible; the counters decrement
                      // once per simulation tick.
                      gameshop.counts[0] = 500;
                    }
                  }

                  int lastCustomer = 0;
                  // Customer slots by level: up to level 1 uses slots 0-5, up to 3 uses 0-6, and
                  // up to 5 uses 0-7.
                  if (gameshop.playerStats[6] <= 1)
                    lastCustomer = 5;
                  else if (gameshop.playerStats[6] <= 3)
                    lastCustomer = 6;
                  else if (gameshop.playerStats[6] <= 5) {
                    lastCustomer = 7;
                  }
                  // Move customers and passers-by
                  for (int n = 0; n <= lastCustomer; n++)
                  {
                    // An inactive slot is parked at x = -10 and can spawn a customer or a
                    // passer-by.
                    if (gameshop.animationFrames[8][n] == 0)
                    {
                      gameshop.animationFrames[0][n] = -10;
                      if ((gameshop.playerStats[24] - 1 < gameshop.anchorPoints[(gameshop.playerStats[6] - 1)] / 2) && (gameshop.playerStats[27] > 0))
                      {
                        gameshop.playerStats[27] -= 1;
                      }
                      if (((gameshop.playerStats[27] > 0) && (gameshop.playerStats[3] >= 9) && (gameshop.playerStats[3] <= 20))
                        || (Math.abs(gameshop.random.nextInt() % 5) == 0))
                      {
                        if ((gameshop.playerStats[3] >= 9) && (gameshop.playerStats[3] <= 20))
                        {
                          if (gameshop.animationFrames[14][n] > 0) {
                            gameshop.animationFrames[14][n] -= 1;
                          }
                          if ((gameshop.animationFrames[14][n] <= 0) && (gameshop.playerStats[24] - 1 >= gameshop.anchorPoints[(gameshop.playerStats[6] - 1)] / 2))
                          {
                            int promotion = 0;
                            if (gameshop.playerStats[21] == 1) {
                              promotion = gameshop.playerStats[22] * 10;
                            }
                            if (gameshop.playerStats[21] == 2) {
                              promotion = gameshop.playerStats[22] * 20;
                            }
                            // Entry test: a visit happens when 100 + playerStats[9]/20 +
                            // playerStats[12]/2 + playerStats[13]*16 + promotion exceeds a roll of
                            // 0..299. Example: 25 + 20 + 48 + 20 + 100 = 213 gives a 71% chance.
                            // Bonus customers (playerStats[27] > 0) skip the test.
                            if ((gameshop.playerStats[27] <= 0) && (100 + gameshop.playerStats[9] / 10 / 2 + gameshop.playerStats[12] / 2 + gameshop.playerStats[13] * 16 + promotion <= Math.abs(gameshop.random.nextInt() % 300)))
                            {
                              // A refused slot waits 20 to 29 ticks before it tries again.
                              gameshop.animationFrames[14][n] = (20 + Math.abs(gameshop.random.nextInt() % 10));
                            }
                            else
                            {
                              if (gameshop.playerStats[27] > 0) {
                                gameshop.playerStats[27] -= 1;
                              }
                              int buying = 0;

                              // attackCounts holds difficulty entries. Codes below 20 are shelf
                              // items, and code s + 20 is service s.
                              int item = gameshop.attackCounts[Math.abs(gameshop.random.nextInt() % gameshop.difficulty)];

                              int quantity = 0;
                              if ((item < 20) && (gameshop.playerStats[25] > 0))
                              {
                                // Available units are stock minus units already reserved by
                                // walking customers. If stock is positive but fully reserved, the
                                // customer buys nothing and no penalty applies.
                                if (gameshop.itemData[1][item] - gameshop.itemData[2][item] > 0)
                                {
                                  // Example: reputation 500/10 = 50, playerStats[12] = 40,
                                  // itemData[15] = 10 (70), no boost and playerStats[13] = 3 (48)
                                  // give a sum of 208. The roll is 0..207, so 0..6 after dividing
                                  // by 30, and 1..7 units after adding one.
                                  quantity = Math.abs(gameshop.random.nextInt() % (gameshop.playerStats[9] / 10 + gameshop.playerStats[12] + gameshop.itemData[15][item] * 7 + gameshop.itemData[0][item] * 10 + gameshop.playerStats[13] * 16)) / 30 + 1;

                                  // playerStats[16] allows one bulk-buy attempt per marked
                                  // afternoon. Example: a reputation sum of 100 gives a 1 in 8
                                  // chance that the customer takes all available units. Code 16 is
                                  // then passed to addSlot and the slot is kept in
                                  // playerStats[17].
                                  if (gameshop.playerStats[16] == 1)
                                  {
                                    gameshop.playerStats[16] = 0;
                                    int chance;
                                    if (gameshop.playerStats[9] / 10 + gameshop.playerStats[12] < 40)
                                      chance = 14;
                                    else if (gameshop.playerStats[9] / 10 + gameshop.playerStats[12] < 80)
                                      chance = 11;
                                    else if (gameshop.playerStats[9] / 10 + gameshop.playerStats[12] < 120)
                                      chance = 8;
                                    else if (gameshop.playerStats[9] / 10 + gameshop.playerStats[12] < 160)
                                      chance = 6;
                                    else {
                                      chance = 4;
                                    }
                                    if (Math.abs(gameshop.random.nextInt() % chance) == 0)
                                    {
                                      quantity = gameshop.itemData[1][item] - gameshop.itemData[2][item];
                                      gameshop.this.addSlot(16, 0);
                                      gameshop.playerStats[17] = n;
                                    }
                                  }

                                  // Clamps the random quantity to the units still available.
                                  if (gameshop.itemData[1][item] - gameshop.itemData[2][item] < quantity)
                                  {
                                    quantity = gameshop.itemData[1][item] - gameshop.itemData[2][item];
                                  }
                                  buying = 1;
                                }
                                else if (gameshop.itemData[1][item] <= 0) {
                                  gameshop.playerStats[9] -= 2;
                                  if ((gameshop.buzzTimers[6] == 0) && (Math.abs(gameshop.random.nextInt() % 5) == 0))
                                  {
                                    gameshop.this.addSlot(5, item);
                                  }
                                }
                              }
                              else if (item >= 20)
                              {
                                if (item - 20 == 9)
                                {
                                  // Services ignore stock. Service 9 adds 0..2 extra units and the
                                  // others add 0..4. Example: a sum of 90 gives 0..3 units from
                                  // the first term.
                                  quantity = Math.abs(gameshop.random.nextInt() % (gameshop.playerStats[9] / 10 + gameshop.playerStats[12])) / 28 + Math.abs(gameshop.random.nextInt() % 3) + 1;
                                }
                                else quantity = Math.abs(gameshop.random.nextInt() % (gameshop.playerStats[9] / 10 + gameshop.playerStats[12])) / 28 + Math.abs(gameshop.random.nextInt() % 5) + 1;

                                buying = 1;
                              }

                              // Reserving the quantity in itemData[2] at once keeps other
                              // customers from picking the same units before this one pays. The
                              // reservation is released at checkout.
                              if (buying == 1)
                              {
                                gameshop.animationFrames[12][n] = item;
                                gameshop.animationFrames[13][n] = quantity;
                                if (item < 20)
                                {
                                  gameshop.itemData[2][item] += quantity;
                                  // Shelf goods send the customer to one of the playerStats[25]
                                  // positions in bulletCount. Services pick one of armyValues[s]
                                  // cells from blockLayout row s.
                                  gameshop.animationFrames[9][n] = gameshop.bulletCount[Math.abs(gameshop.random.nextInt() % gameshop.playerStats[25])];
                                } else {
                                  gameshop.animationFrames[9][n] = gameshop.blockLayout[(gameshop.animationFrames[12][n] - 20)][Math.abs(gameshop.random.nextInt() % gameshop.armyValues[(gameshop.animationFrames[12][n] - 20)])];
                                }

                                gameshop.animationFrames[8][n] = 1;
                                // There are three entrances. The first waypoint is always (15,7),
                                // and row 6 sets the axis walked first.
                                int entrance = Math.abs(gameshop.random.nextInt() % 3);
                                if (entrance == 0) {
                                  gameshop.animationFrames[0][n] = 16;
                                  gameshop.animationFrames[1][n] = 3;
                                  gameshop.animationFrames[6][n] = 4;
                                }
                                if (entrance == 1) {
                                  gameshop.animationFrames[0][n] = 16;
                                  gameshop.animationFrames[1][n] = 14;
                                  gameshop.animationFrames[6][n] = 2;
                                }
                                if (entrance == 2) {
                                  gameshop.animationFrames[0][n] = 4;
                                  gameshop.animationFrames[1][n] = (13 + Math.abs(gameshop.random.nextInt() % 2));
                                  gameshop.animationFrames[6][n] = 3;
                                }
                                gameshop.animationFrames[2][n] = 15;
                                gameshop.animationFrames[3][n] = 7;

                                // playerStats[23] counts customers inside. It drops when a walker
                                // crosses (14,6), and the clock waits for it to reach 0 at hour
                                // 21.
                                gameshop.playerStats[23] += 1;
                                gameshop.animationFrames[11][n] = Math.abs(gameshop.random.nextInt() % 4);
                                // The bulk buyer remembered in playerStats[17] always gets look 3.
                                if (n == gameshop.playerStats[17]) {
                                  gameshop.animationFrames[11][n] = 3;
                                }
                              }
                            }
                          }
                        }
                      }
                      else
                      {
                        // A passer-by walks along the street
                        int route = Math.abs(gameshop.random.nextInt() % 60);
                        int lane = Math.abs(gameshop.random.nextInt() % 2);
                        if (route == 0)
                        {
                          gameshop.animationFrames[0][n] = 4;
                          gameshop.animationFrames[1][n] = (13 + lane);
                          gameshop.animationFrames[2][n] = 26;
                          gameshop.animationFrames[3][n] = (13 + lane);
                          gameshop.animationFrames[9][n] = 15;
                          gameshop.animationFrames[8][n] = 1;
                        }
                        if (route == 1)
                        {
                          gameshop.animationFrames[0][n] = 17;
                          gameshop.animationFrames[1][n] = (13 + lane);
                          gameshop.animationFrames[2][n] = 3;
                          gameshop.animationFrames[3][n] = (13 + lane);
                          gameshop.animationFrames[9][n] = 15;
                          gameshop.animationFrames[8][n] = 1;
                        }
                        if (route == 2)
                        {
                          gameshop.animationFrames[0][n] = (16 + lane);
                          gameshop.animationFrames[1][n] = 3;
                          gameshop.animationFrames[2][n] = (16 + lane);
                          gameshop.animationFrames[3][n] = 13;
                          gameshop.animationFrames[9][n] = 15;
                          gameshop.animationFrames[8][n] = 1;
                        }
                        if (route == 3)
                        {
                          gameshop.animationFrames[0][n] = (16 + lane);
                          gameshop.animationFrames[1][n] = 13;
                          gameshop.animationFrames[2][n] = (16 + lane);
                          gameshop.animationFrames[3][n] = 3;
                          gameshop.animationFrames[9][n] = 15;
                          gameshop.animationFrames[8][n] = 1;
                        }
                        gameshop.animationFrames[11][n] = Math.abs(gameshop.random.nextInt() % 4);
                      }
                    }
                    if ((gameshop.animationFrames[0][n] == 14) && (gameshop.animationFrames[1][n] == 6))
                      gameshop.playerStats[23] -= 1;
                    // The customer has reached the current target
                    if ((gameshop.animationFrames[0][n] == gameshop.animationFrames[2][n]) && (gameshop.animationFrames[1][n] == gameshop.animationFrames[3][n]))
                    {
                      gameshop.animationFrames[6][n] = 0;
                      if ((gameshop.animationFrames[0][n] == 15) && (gameshop.animationFrames[1][n] == 7))
                      {
                        gameshop.animationFrames[2][n] = 11;
                        gameshop.animationFrames[3][n] = 7;
                      }
                      if ((gameshop.animationFrames[0][n] == 3) && (gameshop.animationFrames[1][n] == 3))
                      {
                        gameshop.animationFrames[2][n] = 12;
                        gameshop.animationFrames[3][n] = 3;
                      }
                      // At the aisle junction (11,7), destinations 0-2 and 9-11 go up to (11,4),
                      // destination 14 goes right to the counter at (12,3), and everything else
                      // goes down to (11,8).
                      if ((gameshop.animationFrames[0][n] == 11) && (gameshop.animationFrames[1][n] == 7))
                      {
                        if (((gameshop.animationFrames[9][n] >= 0) && (gameshop.animationFrames[9][n] <= 2)) || (gameshop.animationFrames[9][n] == 10) || (gameshop.animationFrames[9][n] == 11) || (gameshop.animationFrames[9][n] == 9))
                        {
                          gameshop.animationFrames[2][n] = 11;
                          gameshop.animationFrames[3][n] = 4;
                        } else if (gameshop.animationFrames[9][n] == 14) {
                          gameshop.animationFrames[6][n] = 3;
                          gameshop.animationFrames[2][n] = 12;
                          gameshop.animationFrames[3][n] = 3;
                        }
                        else {
                          gameshop.animationFrames[2][n] = 11;
                          gameshop.animationFrames[3][n] = 8;
                        }
                      }
                      if ((gameshop.animationFrames[0][n] == 11) && (gameshop.animationFrames[1][n] == 4))
                      {
                        // Shelves 0-2 sit at (4 + 2*d, 2), so d = 1 targets (6,2). Shelves 9-11
                        // sit at (2, 6 - 2*(d - 9)), so d = 10 targets (2,4). Row 6 = 1 makes the
                        // walker move along x first.
                        if (gameshop.animationFrames[9][n] <= 2) {
                          gameshop.animationFrames[2][n] = (4 + gameshop.animationFrames[9][n] * 2);
                          gameshop.animationFrames[3][n] = 2;
                        } else if ((gameshop.animationFrames[9][n] >= 9) && (gameshop.animationFrames[9][n] <= 11))
                        {
                          gameshop.animationFrames[2][n] = 2;
                          gameshop.animationFrames[3][n] = (6 - (gameshop.animationFrames[9][n] - 9) * 2);
                        }
                        gameshop.animationFrames[6][n] = 1;
                      }
                      if ((gameshop.animationFrames[0][n] == 11) && (gameshop.animationFrames[1][n] == 8))
                      {
                        // From (11,8), shelves 3-7 sit at (12 - 2*(d - 3), 9), so d = 5 targets
                        // (8,9). Shelves 8-11 route via (3,8), and shelves 12-13 sit at (6 + 2*(d
                        // - 12), 7). Shelf 3 alone is reached moving right.
                        if (gameshop.animationFrames[9][n] == 3) {
                          gameshop.animationFrames[6][n] = 3;
                          gameshop.animationFrames[2][n] = (12 - (gameshop.animationFrames[9][n] - 3) * 2);
                          gameshop.animationFrames[3][n] = 9;
                        } else if ((gameshop.animationFrames[9][n] >= 3) && (gameshop.animationFrames[9][n] <= 7))
                        {
                          gameshop.animationFrames[6][n] = 1;
                          gameshop.animationFrames[2][n] = (12 - (gameshop.animationFrames[9][n] - 3) * 2);
                          gameshop.animationFrames[3][n] = 9;
                        } else if ((gameshop.animationFrames[9][n] >= 8) && (gameshop.animationFrames[9][n] <= 11))
                        {
                          gameshop.animationFrames[6][n] = 1;
                          gameshop.animationFrames[2][n] = 3;
                          gameshop.animationFrames[3][n] = 8;
                        } else if ((gameshop.animationFrames[9][n] == 12) || (gameshop.animationFrames[9][n] == 13)) {
                          gameshop.animationFrames[6][n] = 1;
                          gameshop.animationFrames[2][n] = (6 + (gameshop.animationFrames[9][n] - 12) * 2);
                          gameshop.animationFrames[3][n] = 7;
                        } else if (gameshop.animationFrames[9][n] == 14) {
                          gameshop.animationFrames[6][n] = 2;
                          gameshop.animationFrames[2][n] = 12;
                          gameshop.animationFrames[3][n] = 3;
                        }
                      }
                      if ((gameshop.animationFrames[0][n] == 3) && (gameshop.animationFrames[1][n] == 8))
                      {
                        gameshop.animationFrames[2][n] = 2;
                        gameshop.animationFrames[3][n] = (8 - (gameshop.animationFrames[9][n] - 8) * 2);
                      }
                      // At (16,6), leavers go up or down with even odds; both exits lie outside
                      // the removal bounds.
                      if ((gameshop.animationFrames[0][n] == 16) && (gameshop.animationFrames[1][n] == 6) && (gameshop.animationFrames[9][n] == 15))
                      {
                        if (Math.abs(gameshop.random.nextInt() % 2) == 0) {
                          gameshop.animationFrames[2][n] = 16;
                          gameshop.animationFrames[3][n] = 3;
                        }
                        else
                        {
                          gameshop.animationFrames[2][n] = 16;
                          gameshop.animationFrames[3][n] = 20;
                        }
                      }
                      // Checkout queue at the counter
                      if ((gameshop.animationFrames[0][n] == 12) && (gameshop.animationFrames[1][n] == 3))
                      {
                        gameshop.animationFrames[7][n] = 1;
                        if (gameshop.blockValues[0] != n)
                        {
                          for (int q = 0; (q <= 7) && (gameshop.blockValues[q] != n); q++) {
                            if (gameshop.blockValues[q] == -1) {
                              gameshop.blockValues[q] = n;
                              break;
                            }
                          }

                          // Queue places 1 to 5 and above get fixed pixel offsets so waiting
                          // customers do not overlap on the single counter cell.
                          for (int q = 0; q <= 7; q++) {
                            if (gameshop.blockValues[q] == n) {
                              if (q == 1) {
                                gameshop.animationFrames[4][n] = 1;
                                gameshop.animationFrames[5][n] = 4;
                              }
                              if (q == 2) {
                                gameshop.animationFrames[4][n] = -6;
                                gameshop.animationFrames[5][n] = 1;
                              }
                              if (q == 3) {
                                gameshop.animationFrames[4][n] = -12;
                                gameshop.animationFrames[5][n] = 5;
                              }
                              if (q == 4) {
                                gameshop.animationFrames[4][n] = -6;
                                gameshop.animationFrames[5][n] = 7;
                              }
                              if (q >= 5) {
                                gameshop.animationFrames[4][n] = -12;
                                gameshop.animationFrames[5][n] = 10;
                              }
                              break;
                            }
                          }
                        }
                        else
                        {
                          // The head of the queue is served for 8 ticks. It then leaves toward
                          // (16,6) as a walker with destination 15, and every queued entry moves
                          // one place forward.
                          gameshop.animationFrames[10][n] += 1;
                          gameshop.animationFrames[4][n] = 0;
                          gameshop.animationFrames[5][n] = 0;
                          if (gameshop.animationFrames[10][n] >= 8) {
                            gameshop.animationFrames[10][n] = 0;
                            gameshop.animationFrames[2][n] = 16;
                            gameshop.animationFrames[3][n] = 6;
                            gameshop.animationFrames[6][n] = 4;
                            gameshop.animationFrames[9][n] = 15;
                            for (int q = 1; q <= 7; q++) {
                              gameshop.blockValues[(q - 1)] = gameshop.blockValues[q];
                              gameshop.blockValues[q] = -1;
                            }
                            // Shelf goods settle here. Stock and the reserved count both drop by
                            // the quantity, and monthly sales rise. Example: price itemData[12] =
                            // 120 and quantity 3 give 360 of revenue.
                            if (gameshop.animationFrames[12][n] < 20)
                            {
                              gameshop.itemData[1][gameshop.animationFrames[12][n]] -= gameshop.animationFrames[13][n];
                              gameshop.itemData[10][gameshop.animationFrames[12][n]] += gameshop.animationFrames[13][n];
                              gameshop.itemData[2][gameshop.animationFrames[12][n]] -= gameshop.animationFrames[13][n];
                              // Upgrade progress accumulates only below level 4 and is capped at
                              // the threshold itemData[20] + itemData[21] * itemData[18]. The
                              // hour-18 check compares against the same threshold.
                              if (gameshop.itemData[18][gameshop.animationFrames[12][n]] < 4) {
                                gameshop.itemData[19][gameshop.animationFrames[12][n]] += gameshop.animationFrames[13][n];
                                if (gameshop.itemData[19][gameshop.animationFrames[12][n]] > gameshop.itemData[20][gameshop.animationFrames[12][n]] + gameshop.itemData[21][gameshop.animationFrames[12][n]] * gameshop.itemData[18][gameshop.animationFrames[12][n]])
                                {
                                  gameshop.itemData[19][gameshop.animationFrames[12][n]] = (gameshop.itemData[20][gameshop.animationFrames[12][n]] + gameshop.itemData[21][gameshop.animationFrames[12][n]] * gameshop.itemData[18][gameshop.animationFrames[12][n]]);
                                }
                              }

                              // The same quantity feeds the day, month and year history rows. Each
                              // row is shifted and its slot 0 cleared when its period rolls over.
                              gameshop.barrierTable[0][0] += gameshop.animationFrames[13][n];
                              gameshop.barrierTable[1][0] += gameshop.animationFrames[13][n];
                              gameshop.barrierTable[2][0] += gameshop.animationFrames[13][n];
                              gameshop.this.addCoins(gameshop.itemData[12][gameshop.animationFrames[12][n]] * gameshop.animationFrames[13][n], gameshop.itemData[11][gameshop.animationFrames[12][n]]);
                              // bowTimers[0] holds today's revenue; the day rollover shifts it
                              // into bowTimers[1] and [2].
                              gameshop.bowTimers[0] += gameshop.itemData[12][gameshop.animationFrames[12][n]] * gameshop.animationFrames[13][n];
                              gameshop.playerStats[8] += gameshop.animationFrames[13][n];
                              if (n == gameshop.playerStats[17])
                              {
                                gameshop.playerStats[17] = -1;
                                gameshop.this.addSlot(17, n);
                              }
                              // Marks the sold item's shelf with a highlight of 5 ticks, which
                              // counts down after the event queue.
                              for (int k = 0; k <= gameshop.playerStats[24]; k++)
                              {
                                if (gameshop.cardOrder[k] == gameshop.animationFrames[12][n]) {
                                  gameshop.alertLevels[k] = 5;
                                  break;
                                }
                              }

                              int inStock = 0;
                              for (int k = 0; k < gameshop.playerStats[24] - 1; k++) {
                                if (gameshop.itemData[1][gameshop.cardOrder[k]] > 0) {
                                  inStock = 1;
                                  break;
                                }
                              }

                              if (inStock == 0) {
                                gameshop.counts[1] = 8; gameshop.hints[1] = gameshop.textTable[193];
                              }
                              gameshop.counts[0] = 9; gameshop.hints[0] = gameshop.itemNames[gameshop.animationFrames[12][n]];
                              gameshop.counts[2] = 9;
                              gameshop.hints[2] = (gameshop.animationFrames[13][n] + gameshop.aceNames[gameshop.animationFrames[12][n]] + " " + gameshop.this.formatNumber(gameshop.itemData[12][gameshop.animationFrames[12][n]] * gameshop.animationFrames[13][n]));
                            }
                            else
                            {
                              gameshop.counts[0] = 9;
                              gameshop.hints[0] = gameshop.textTable[(307 + gameshop.animationFrames[12][n] - 20)];
                              gameshop.counts[2] = 9;
                              int earned = gameshop.grid[2][(gameshop.animationFrames[12][n] - 20)] * gameshop.animationFrames[13][n];
                              if (gameshop.animationFrames[12][n] - 20 == 6)
                              {
                                gameshop.hints[2] = (gameshop.animationFrames[13][n] + "回合" + gameshop.this.formatNumber(earned));
                              }
                              if (gameshop.animationFrames[12][n] - 20 == 8)
                              {
                                gameshop.hints[2] = (gameshop.animationFrames[13][n] + "张" + gameshop.this.formatNumber(earned));
                              }
                              if (gameshop.animationFrames[12][n] - 20 == 9)
                              {
                                gameshop.hints[2] = (gameshop.animationFrames[13][n] + "部" + gameshop.this.formatNumber(earned));
                              }
                              gameshop.this.addCoins(earned, 4);
                              gameshop.bowTimers[0] += earned;
                            }
                          }
                        }
                      }
                      // Standing at a shelf: the customer waits 4 ticks, then heads for the
                      // counter at (12,3) with destination 14. The shelf coordinates must match
                      // the targets set at the junctions above, or the wait never starts.
                      if ((gameshop.animationFrames[0][n] == gameshop.animationFrames[9][n] * 2 + 4) && (gameshop.animationFrames[1][n] == 2))
                      {
                        gameshop.animationFrames[10][n] += 1;
                        if (gameshop.animationFrames[10][n] >= 4) {
                          gameshop.animationFrames[10][n] = 0;
                          gameshop.animationFrames[2][n] = 12;
                          gameshop.animationFrames[3][n] = 3;
                          gameshop.animationFrames[6][n] = 4;
                          gameshop.animationFrames[9][n] = 14;
                        }
                      }
                      if ((gameshop.animationFrames[0][n] == 12 - (gameshop.animationFrames[9][n] - 3) * 2) && (gameshop.animationFrames[1][n] == 9))
                      {
                        gameshop.animationFrames[10][n] += 1;
                        if (gameshop.animationFrames[10][n] >= 4) {
                          gameshop.animationFrames[10][n] = 0;
                          gameshop.animationFrames[2][n] = 11;
                          gameshop.animationFrames[3][n] = 8;
                          gameshop.animationFrames[6][n] = 2;
                          gameshop.animationFrames[9][n] = 14;
                        }
                      }
                      if ((gameshop.animationFrames[0][n] == 6 + (gameshop.animationFrames[9][n] - 12) * 2) && (gameshop.animationFrames[1][n] == 7))
                      {
                        gameshop.animationFrames[10][n] += 1;
                        if (gameshop.animationFrames[10][n] >= 4) {
                          gameshop.animationFrames[10][n] = 0;
                          gameshop.animationFrames[2][n] = 11;
                          gameshop.animationFrames[3][n] = 7;
                          gameshop.animationFrames[6][n] = 3;
                          gameshop.animationFrames[9][n] = 14;
                        }
                      }
                      // For shelves 8-11, 8 - 2*(d - 8) equals the 6 - 2*(d - 9) used at (11,4),
                      // so both routes end on the same cell.
                      if ((gameshop.animationFrames[0][n] == 2) && (gameshop.animationFrames[1][n] == 8 - (gameshop.animationFrames[9][n] - 8) * 2))
                      {
                        gameshop.animationFrames[7][n] = 0;
                        gameshop.animationFrames[10][n] += 1;
                        if (gameshop.animationFrames[10][n] >= 4) {
                          gameshop.animationFrames[10][n] = 0;
                          gameshop.animationFrames[2][n] = 3;
                          gameshop.animationFrames[3][n] = 3;
                          gameshop.animationFrames[6][n] = 3;
                          gameshop.animationFrames[9][n] = 14;
                        }
                      }
                    }

                    // A direction is chosen only when the walker shares one axis with its target.
                    // When both axes differ, the direction set at the last waypoint decides which
                    // axis is walked first, so each waypoint below sets row 6 to match its route.
                    if ((gameshop.animationFrames[0][n] == gameshop.animationFrames[2][n]) && (gameshop.animationFrames[1][n] > gameshop.animationFrames[3][n]))
                    {
                      gameshop.animationFrames[6][n] = 2;
                    }
                    if ((gameshop.animationFrames[0][n] == gameshop.animationFrames[2][n]) && (gameshop.animationFrames[1][n] < gameshop.animationFrames[3][n]))
                    {
                      gameshop.animationFrames[6][n] = 4;
                    }
                    if ((gameshop.animationFrames[0][n] < gameshop.animationFrames[2][n]) && (gameshop.animationFrames[1][n] == gameshop.animationFrames[3][n]))
                    {
                      gameshop.animationFrames[6][n] = 3;
                    }
                    if ((gameshop.animationFrames[0][n] > gameshop.animationFrames[2][n]) && (gameshop.animationFrames[1][n] == gameshop.animationFrames[3][n]))
                    {
                      gameshop.animationFrames[6][n] = 1;
                    }
                    // Each tick moves one grid cell. Row 7 is set from the direction: 0 for left,
                    // 1 for up, 2 for right, 3 for down.
                    if (gameshop.animationFrames[6][n] == 1) {
                      gameshop.animationFrames[0][n] -= 1;
                      gameshop.animationFrames[7][n] = 0;
                    }
                    if (gameshop.animationFrames[6][n] == 2) {
                      gameshop.animationFrames[1][n] -= 1;
                      gameshop.animationFrames[7][n] = 1;
                    }
                    if (gameshop.animationFrames[6][n] == 3) {
                      gameshop.animationFrames[0][n] += 1;
                      gameshop.animationFrames[7][n] = 2;
                    }
                    if (gameshop.animationFrames[6][n] == 4)
                    {
                      gameshop.animationFrames[1][n] += 1;
                      gameshop.animationFrames[7][n] = 3;
                    }

                    // Grid to screen projection: screen x = 6*(x - y) + 50 and screen y = 3*(x +
                    // y) + 19, plus the pixel offsets in rows 4 and 5. Example: (15,7) gives x =
                    // 98 and y = 85.
                    gameshop.cooldowns[(14 + n)] = (gameshop.animationFrames[0][n] * 6 - gameshop.animationFrames[1][n] * 6 + 50 + gameshop.animationFrames[4][n]);

                    gameshop.arrivalTimes[(14 + n)] = (gameshop.animationFrames[0][n] * 3 + gameshop.animationFrames[1][n] * 3 + 19 + gameshop.animationFrames[5][n]);

                    // Walkers leaving the screen are removed
                    if ((gameshop.animationFrames[9][n] == 15) && ((gameshop.cooldowns[(14 + n)] < -8) || (gameshop.cooldowns[(14 + n)] >= 120) || (gameshop.arrivalTimes[(14 + n)] >= 120)))
                    {
                      gameshop.animationFrames[8][n] = 0;
                    }
                  }

                  // Handle the first pending event
                  for (int i = 0; i < 5; i++)
                  {
                    if (gameshop.dataTable[i] <= 0) {
                      continue;
                    }
                    if (gameshop.dataTable[i] == 1)
                    {
                      gameshop.this.wrapText(gameshop.textTable[194] + gameshop.playerName + gameshop.textTable[195]);
                      gameshop.audioState = (gameshop.helpCount / 6 + 1);
                      gameshop.cursor = 0;
                      gameshop.playerStats[27] += 3;
                      gameshop.screen = 15;
                      gameshop.nextScreen = 24;
                      gameshop.subState = 16;
                    }
                    if (gameshop.dataTable[i] == 2)
                    {
                      gameshop.audioState = 0;
                      for (int u = 0; u < gameshop.activeUnits; u++)
                      {
                        if (gameshop.bonusGrid[0][u] > 0) {
                          // Each held stock pays 3.0% to 4.4% of its current price. Example: a
                          // price of 2000 gives 60 to 88. The holdings are listed in animTimers,
                          // with audioState as their count.
                          gameshop.bonusGrid[4][u] = (gameshop.appearanceTable[u][0] * (30 + Math.abs(gameshop.random.nextInt() % 15)) / 1000);
                          gameshop.animTimers[(gameshop.audioState++)] = u;
                        }
                      }

                      if (gameshop.audioState > 0)
                      {
                        gameshop.screen = 15;
                        gameshop.nextScreen = 27;
                        gameshop.subState = 17;
                        gameshop.cursor = 0;
                      }
                    }
                    if (gameshop.dataTable[i] == 3)
                    {
                      // playerStats[7] = 1 stops further promotion checks at hours 9 and 20.
                      gameshop.playerStats[7] = 1;
                      gameshop.screen = 15;
                      gameshop.nextScreen = 0;
                      gameshop.subState = 30;
                    }
                    if (gameshop.dataTable[i] == 4)
                    {
                      gameshop.screen = 15;
                      gameshop.nextScreen = 29;
                      gameshop.subState = 19;
                      gameshop.cursorY = 0;
                    }
                    if (gameshop.dataTable[i] == 5)
                    {
                      gameshop.this.wrapText(gameshop.itemNames[gameshop.caseCounts[i]] + gameshop.textTable[196]);
                      gameshop.buzzTimers[6] = 1;
                      gameshop.screen = 8;
                      gameshop.playerStats[9] -= 10;
                    }
                    if (gameshop.dataTable[i] == 6)
                    {
                      gameshop.this.setScreen(1);
                      gameshop.messageScroll = 0;
                      int assets = 0;
                      for (int u = 0; u < gameshop.activeUnits; u++)
                      {
                        assets += gameshop.appearanceTable[u][0] * gameshop.bonusGrid[0][u];
                      }
                      gameshop.this.wrapText("第" + gameshop.bossEnemyTimer + gameshop.textTable[200] + gameshop.playerName + "总共交换了" + gameshop.this.formatNumber(gameshop.playerStats[8]) + gameshop.textTable[201] + gameshop.this.formatNumber(gameshop.playerStats[5] + assets) + gameshop.textTable[202] + gameshop.textTable[199]);

                      gameshop.audioState = (gameshop.helpCount / 5 + 1);
                      gameshop.cursor = 0;
                      gameshop.screen = 32;
                    }
                    if (gameshop.dataTable[i] == 7)
                    {
                      // A buzzTimers value of -1 is skipped by the daily countdown, so this
                      // message does not come again in this code.
                      gameshop.buzzTimers[0] = -1;
                      gameshop.playerStats[9] += 100;
                      gameshop.playerStats[12] += 10;
                      int stock = 0;
                      for (int k = 0; k < gameshop.playerStats[24] - 1; k++)
                      {
                        stock += gameshop.itemData[1][gameshop.cardOrder[k]];
                      }
                      gameshop.this.wrapText(gameshop.textTable[203] + gameshop.playerName + gameshop.textTable[204] + stock + gameshop.textTable[205]);

                      gameshop.audioState = (gameshop.helpCount / 6 + 1);
                      gameshop.cursor = 0;
                      gameshop.playerStats[27] += 5;
                      gameshop.screen = 15;
                      gameshop.nextScreen = 24;
                      gameshop.subState = 16;
                    }

                    if (gameshop.dataTable[i] == 8)
                    {
                      gameshop.buzzTimers[1] = -1;
                      gameshop.playerStats[9] += 50;
                      gameshop.playerStats[12] += 5;
                      gameshop.this.wrapText(gameshop.textTable[206] + gameshop.playerName + gameshop.textTable[207]);

                      gameshop.audioState = (gameshop.helpCount / 6 + 1);
                      gameshop.cursor = 0;
                      gameshop.screen = 15;
                      gameshop.nextScreen = 24;
                      gameshop.subState = 16;
                    }

                    if (gameshop.dataTable[i] == 9)
                    {
                      // Puts this message on a 6-day cooldown.
                      gameshop.buzzTimers[2] = 6;
                      gameshop.playerStats[9] -= 60;
                      gameshop.this.wrapText(gameshop.textTable[208] + gameshop.playerName + gameshop.textTable[209]);

                      gameshop.audioState = (gameshop.helpCount / 6 + 1);
                      gameshop.cursor = 0;
                      gameshop.screen = 15;
                      gameshop.nextScreen = 24;
                      gameshop.subState = 16;
                    }

                    if (gameshop.dataTable[i] == 10)
                    {
                      gameshop.buzzTimers[3] = -1;
                      gameshop.playerStats[12] += 4;
                      gameshop.this.wrapText(gameshop.playerName + " " + gameshop.longNames[gameshop.caseCounts[i]] + gameshop.textTable[210]);

                      gameshop.audioState = (gameshop.helpCount / 6 + 1);
                      gameshop.cursor = 0;
                      gameshop.screen = 15;
                      gameshop.nextScreen = 24;
                      gameshop.subState = 16;
                    }

                    if (gameshop.dataTable[i] == 11)
                    {
                      gameshop.buzzTimers[4] = -1;
                      gameshop.playerStats[9] += 40;
                      gameshop.playerStats[12] += 4;
                      gameshop.this.wrapText(gameshop.playerName + gameshop.textTable[211]);

                      gameshop.audioState = (gameshop.helpCount / 6 + 1);
                      gameshop.cursor = 0;
                      gameshop.screen = 15;
                      gameshop.nextScreen = 24;
                      gameshop.subState = 16;
                    }

                    if (gameshop.dataTable[i] == 12)
                    {
                      String str = gameshop.textTable[212] + gameshop.longNames[gameshop.itemData[14][gameshop.playerStats[19]]] + "\u5051";

                      if (gameshop.bonusGrid[0][gameshop.itemData[14][gameshop.playerStats[19]]] >= 300)
                      {
                        str = str + gameshop.itemNames[gameshop.playerStats[19]] + "的";
                      }
                      str = str + gameshop.textTable[213];
                      if (gameshop.bonusGrid[0][gameshop.itemData[14][gameshop.playerStats[19]]] >= 1000)
                      {
                        int stock = 0;
                        for (int k = 0; k < gameshop.playerStats[24] - 1; k++) {
                          stock += gameshop.itemData[1][gameshop.cardOrder[k]];
                        }
                        // The integer division comes before doubling. Example: itemData[15] = 10
                        // and 1350 shares give 13500/900 = 15, so 30 units.
                        int gift = gameshop.itemData[15][gameshop.playerStats[19]] * gameshop.bonusGrid[0][gameshop.itemData[14][gameshop.playerStats[19]]] / 900 * 2;

                        str = str + gameshop.textTable[214] + gameshop.itemNames[gameshop.playerStats[19]] + gameshop.textTable[215] + gift + gameshop.textTable[216];

                        // Units are added only for items with itemData[9] = 1, capped so total
                        // shelf stock stays within animTick.
                        if (gameshop.itemData[9][gameshop.playerStats[19]] == 1)
                        {
                          if (stock + gift > gameshop.animTick) {
                            gift = gameshop.animTick - stock;
                          }
                          gameshop.itemData[1][gameshop.playerStats[19]] += gift;
                        }
                      }
                      str = str + gameshop.textTable[217];

                      gameshop.this.wrapText(str);

                      gameshop.audioState = (gameshop.helpCount / 6 + 1);
                      gameshop.cursor = 0;
                      gameshop.screen = 15;
                      gameshop.nextScreen = 34;
                      gameshop.subState = 31;
                    }

                    if (gameshop.dataTable[i] == 13)
                    {
                      String str = gameshop.longNames[gameshop.itemData[14][gameshop.playerStats[19]]] + "\u8936\u76b1" + gameshop.cardInfo[gameshop.playerStats[19]][Math.abs(gameshop.random.nextInt() % 2)] + gameshop.itemNames[gameshop.playerStats[19]] + gameshop.textTable[218];

                      if (gameshop.playerStats[21] == 0)
                      {
                        str = str + gameshop.textTable[219] + gameshop.itemNames[gameshop.playerStats[19]] + gameshop.textTable[220] + gameshop.itemNames[gameshop.playerStats[19]] + gameshop.textTable[221];

                        // Case 0 gives the item negative demand and sets its company's trend to 6
                        // or 4. Cases 1 and 2 raise demand to 3x or 5x and item 12 to 2x or 2.5x.
                        gameshop.itemData[0][gameshop.playerStats[19]] = (-gameshop.itemData[15][gameshop.playerStats[19]]);
                        if (Math.abs(gameshop.random.nextInt() % 2) == 0)
                        {
                          gameshop.bonusGrid[2][gameshop.itemData[14][gameshop.playerStats[19]]] = 6;
                        }
                        else
                        {
                          gameshop.bonusGrid[2][gameshop.itemData[14][gameshop.playerStats[19]]] = 4;
                        }
                      }

                      if (gameshop.playerStats[21] == 1)
                      {
                        str = str + gameshop.textTable[222] + gameshop.itemNames[gameshop.playerStats[19]] + gameshop.textTable[223];

                        gameshop.itemData[0][gameshop.playerStats[19]] = (gameshop.itemData[15][gameshop.playerStats[19]] * 3);
                        gameshop.itemData[0][12] = (gameshop.itemData[15][12] * 2);
                        gameshop.bonusGrid[2][gameshop.itemData[14][gameshop.playerStats[19]]] = 1;
                      }
                      if (gameshop.playerStats[21] == 2)
                      {
                        str = str + gameshop.textTable[224] + gameshop.itemNames[gameshop.playerStats[19]] + gameshop.textTable[225] + gameshop.itemNames[gameshop.playerStats[19]] + gameshop.textTable[226];

                        gameshop.itemData[0][gameshop.playerStats[19]] = (gameshop.itemData[15][gameshop.playerStats[19]] * 5);
                        // itemData[5] = 3 blocks automatic orders for this item for the next 3
                        // mornings.
                        gameshop.itemData[5][gameshop.playerStats[19]] = 3;
                        gameshop.itemData[0][12] = (gameshop.itemData[15][12] * 25 / 10);
                        gameshop.bonusGrid[2][gameshop.itemData[14][gameshop.playerStats[19]]] = 2;
                      }

                      // Sets the promotion to 4 days. The hour-6 update lowers it before applying
                      // its multiplier.
                      gameshop.playerStats[22] = 4;
                      if (gameshop.itemData[9][gameshop.playerStats[19]] == 1)
                      {
                        gameshop.playerStats[27] += 5;
                      }

                      gameshop.this.setScreen(2);

                      gameshop.this.wrapText(str);

                      gameshop.audioState = (gameshop.helpCount / 6 + 1);
                      gameshop.cursor = 0;
                      gameshop.screen = 15;
                      gameshop.nextScreen = 24;
                      gameshop.subState = 16;
                    }

                    if (gameshop.dataTable[i] == 14)
                    {
                      // The season roll gives 0 with 25%, 1 with 50% and 2 with 25% chance. In
                      // year 1, during months 7 and 8, it is forced to 2. textTable[230 + value]
                      // therefore spans 230-232.
                      int roll = Math.abs(gameshop.random.nextInt() % 4);
                      if (roll == 0) {
                        gameshop.playerStats[14] = 0;
                      } else if ((roll >= 1) && (roll <= 2)) {
                        gameshop.playerStats[14] = 1;
                      } else {
                        gameshop.playerStats[14] = 2;
                      }

                      String str;
                      if ((gameshop.playerStats[1] != 7) && (gameshop.playerStats[1] != 8))
                      {
                        str = gameshop.textTable[228];
                      } else {
                        if (gameshop.playerStats[0] == 1) {
                          gameshop.playerStats[14] = 2;
                        }
                        str = gameshop.textTable[227];
                      }

                      str = str + gameshop.textTable[229];

                      str = str + gameshop.textTable[(230 + gameshop.playerStats[14])];

                      str = str + gameshop.textTable[233];

                      gameshop.this.wrapText(str);

                      gameshop.audioState = (gameshop.helpCount / 6 + 1);
                      gameshop.cursor = 0;
                      gameshop.screen = 15;
                      gameshop.nextScreen = 24;
                      gameshop.subState = 16;
                    }

                    if (gameshop.dataTable[i] == 15)
                    {
                      gameshop.buzzTimers[5] = 30;
                      gameshop.playerStats[15] = 4;
                      gameshop.this.wrapText(gameshop.textTable[45]);

                      gameshop.audioState = (gameshop.helpCount / 6 + 1);
                      gameshop.cursor = 0;
                      gameshop.screen = 15;
                      gameshop.nextScreen = 24;
                      gameshop.subState = 16;
                    }
                    if (gameshop.dataTable[i] == 16)
                    {
                      gameshop.screen = 15;
                      gameshop.nextScreen = 0;
                      gameshop.subState = 21;
                    }
                    if (gameshop.dataTable[i] == 17)
                    {
                      // The argument is the walker slot passed with code 17, so this reads the
                      // item that walker bought.
                      gameshop.frameCounter = gameshop.animationFrames[12][gameshop.caseCounts[i]];
                      gameshop.screen = 15;
                      gameshop.nextScreen = 0;
                      gameshop.subState = 33;
                    }
                    if (gameshop.dataTable[i] == 18)
                    {
                      // Raises the item's level and restarts its progress. Each level lowers the
                      // unit cost by itemData[22].
                      gameshop.itemData[18][gameshop.caseCounts[i]] += 1;
                      gameshop.itemData[19][gameshop.caseCounts[i]] = 0;
                      gameshop.this.wrapText(gameshop.itemNames[gameshop.caseCounts[i]] + gameshop.textTable[148] + (gameshop.itemData[18][gameshop.caseCounts[i]] + 1) + gameshop.textTable[149] + gameshop.textTable[150] + gameshop.itemData[22][gameshop.caseCounts[i]] + "元。");

                      gameshop.screen = 35;
                    }
                    // Clearing the slot after handling means each event is shown once.
                    gameshop.this.updateCommands();
                    gameshop.dataTable[i] = 0;

                    break;
                  }

                  for (int k = 0; k < gameshop.playerStats[24] - 1; k++) {
                    if (gameshop.alertLevels[k] > 0) {
                      gameshop.alertLevels[k] -= 1;
                    }
                  }
                  for (int k = 0; k < 3; k++) {
                    if (gameshop.counts[k] > 0) {
                      gameshop.counts[k] -= 1;
                    }
                  }
                  // Reputation is stored times ten and clamped to 0..1000 (shown as 0..100).
                  // playerStats[12] is clamped to 0..100. Both drift at the day rollover and
                  // before, so the clamp must run every tick.
                  if (gameshop.playerStats[9] < 0) {
                    gameshop.playerStats[9] = 0;
                  }
                  if (gameshop.playerStats[9] > 1000) {
                    gameshop.playerStats[9] = 1000;
                  }
                  if (gameshop.playerStats[12] < 0) {
                    gameshop.playerStats[12] = 0;
                  }
                  if (gameshop.playerStats[12] > 100)
                    gameshop.playerStats[12] = 100;
                }

                if ((gameshop.screen == 8) || (gameshop.screen == 24) || ((gameshop.screen == 15) && ((gameshop.subState == 16) || (gameshop.subState == 17) || (gameshop.subState == 28) || (gameshop.subState == 31) || (gameshop.subState == 21) || (gameshop.subState == 33))) || (gameshop.screen == 27) || (gameshop.screen == 34) || (gameshop.screen == 35))
                {
                  // While one of these screens is up, action is set to 6 every 50 ticks. Since
                  // balance starts at 0 after reset, the first pass sets it at once.
                  gameshop.balance -= 1;
                  if (gameshop.balance <= 0) {
                    gameshop.balance = 50;
                    gameshop.action = 6;
                  }
                }
                // Set when a visible shelf's highlight differs from what was drawn
                int changed = 0;
                if ((gameshop.screen == 0) && ((gameshop.dialogType == 1) || (gameshop.dialogType == 2)))
                {
                  // Checks the 6 visible shelves. Negative entries are skipped and 99 ends the
                  // list.
                  for (int k = 0; k <= 5; k++) {
                    if (gameshop.cardOrder[gameshop.cardOffset + k] >= 0)
                    {
                      if (gameshop.cardOrder[gameshop.cardOffset + k] == 99) {
                        break;
                      }
                      if (gameshop.drawnAlertLevels[k] != gameshop.alertLevels[gameshop.cardOffset + k]) {
                        changed = 1;
                      }
                    }
                  }
                }
                if ((gameshop.screen == 15) && (gameshop.subState == 27) && (gameshop.animFrame2 <= 10)) {
                  gameshop.animFrame2 += 1;
                }
                if (((gameshop.screen == 0) && (gameshop.paused == 0) && (gameshop.dialogType == 0))
                  || (gameshop.screen != gameshop.lastScreen)
                  || ((gameshop.screen == 15) && (gameshop.subState == 27) && (gameshop.animFrame2 <= 10))
                  || ((gameshop.screen == 0) && ((gameshop.dialogType == 1) || (gameshop.dialogType == 2)) && (changed == 1)))
                {
                  GameCanvas.this.repaint();
                }
              }

              gameshop.gcCounter += 1;
              // Runs every 70 simulation ticks, so every 140 timer ticks in mode 1.
              if (gameshop.gcCounter >= 70)
              {
                gameshop.gcCounter = 0;
                System.gc();
              }
            }

            if (gameshop.actionOrder == 1) {
              GameCanvas.this.repaint();
              gameshop.actionOrder = 0;
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      }
    }
  }

  /**
   * Empty interface extending the MMAPI Controllable, used as the type of the controller field.
   */
  public static abstract interface ControlHandle extends Controllable
  {
  }
}
