import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet whose game state lives in static fields, shared with GameCanvas through its outer
 * reference.
 */
public class gameshop extends MIDlet {

    static Image avatarImage;
    static Image cursorImage;
    static Image cursorImage2;
    static Image bannerImage;
    static Image backdrop;
    static Image backgroundImage;
    static Image bgImage;
    static Image iconImage;
    static Image arrowImage;
    static Image arrowLeft;
    public static Image backgroundImage2;
    static Image buttonImages[];
    static Image gemImages[];
    static Image tileImages[][];
    public static Player music;
    static boolean soundOn;
    static int screen, lastScreen;
    static int cursorY;
    static int paused;
    static int dialogType;
    static int airTimer;
    static int action;
    static int bonus;
    static int balance;
    static int animTick;
    static int counter;
    static int animFrame2;
    static int jumpTable[][];
    static int arrivalTimes[];
    static int cooldowns[];
    static int caseCounts[];
    static int playerStats[];
    public static boolean inputDialogOpen;
    static int saveSlot;
    static int attackPower;
    static int grid[][];
    static String inputText;
    static String playerName;
    public StringBuffer logBuffer = new StringBuffer();
    public GameCanvas canvas;
    public Command menuCommand;
    public Command backCommand2;
    long elapsedMillis;
    ControlHandle controller;
    public boolean dirtyFlag;
    public boolean exitPending;
    public boolean exitRequested;
    public boolean commandsEnabled;
    static int autoSaveCount;
    static boolean nameSaved = false;

    /**
     * Loads /0.png to /15.png into tileImages[row][col] as (4 * row + col).png; for example, row
     * 2, col 1 is /9.png. Expects tileImages to hold at least 4 rows of 4. Any failure is
     * swallowed and stops loading, leaving later entries as they were.
     */
    public void loadSpriteImages() {
        try {
            avatarImage = Image.createImage("/29.png");
            cursorImage = Image.createImage("/52.png");
            int i = 0;
            do {
                if (i < 4) {
                    if (i == 0) {
                        int j = 0;
                        do {
                            if (j >= 4) {
                                break;
                            }
                            tileImages[0][j] = Image.createImage((new StringBuffer()).append("/").append(j).append(".png").toString());
                            j++;
                        } while (true);
                    }
                    if (i == 1) {
                        int k = 0;
                        do {
                            if (k >= 4) {
                                break;
                            }
                            tileImages[1][k] = Image.createImage((new StringBuffer()).append("/").append(4 + k).append(".png").toString());
                            k++;
                        } while (true);
                    }
                    if (i == 2) {
                        int l = 0;
                        do {
                            if (l >= 4) {
                                break;
                            }
                            tileImages[2][l] = Image.createImage((new StringBuffer()).append("/").append(8 + l).append(".png").toString());
                            l++;
                        } while (true);
                    }
                    if (i == 3) {
                        int i1 = 0;
                        do {
                            if (i1 >= 4) {
                                break;
                            }
                            tileImages[3][i1] = Image.createImage((new StringBuffer()).append("/").append(12 + i1).append(".png").toString());
                            i1++;
                        } while (true);
                    }
                } else {
                    break;
                }
                i++;
            } while (true);
        }
        catch (Exception e) {
        }
    }

    /**
     * gemImages[0..9] come from /18.png to /27.png, and buttonImages[0..8] from /60.png to
     * /68.png; both arrays must already be allocated. The first failure is printed and skips every
     * later load.
     */
    public void loadUiImages() {
        try {
            bgImage = Image.createImage("/16.png");
            backdrop = Image.createImage("/17.png");
            for (int i = 18; i <= 27; i++) {
                gemImages[i - 18] = Image.createImage("/" + i + ".png");
            }

            cursorImage2 = Image.createImage("/28.png");
            arrowLeft = Image.createImage("/30.png");
            arrowImage = Image.createImage("/31.png");
            bannerImage = Image.createImage("/53.png");
            backgroundImage = Image.createImage("/50.png");
            iconImage = Image.createImage("/51.png");
            for (int i = 0; i < 9; i++) {
                buttonImages[i] = Image.createImage("/" + (60 + i) + ".png");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class GameCanvas extends Canvas {

        int frameTick;
        boolean flipFlag;
        Font smallFont;
        Font bodyFont;
        gameshop game;
        Graphics bufferGraphics;
        int cursorX2;
        int cursorX;
        int hintIndex;
        private final gameshop outer;
        boolean showError;
        String caption;
        int columnIndex;

        public void startMusic(gameshop g) {
            try {
                // music is replaced only if createPlayer succeeds; on failure the previous value
                // stays.
                outer.music = Manager.createPlayer(g.getClass().getResourceAsStream("/pamela.mid"), "audio/midi");
                outer.music.prefetch();
                // A loop count of -1 makes the player repeat until stopped.
                outer.music.setLoopCount(-1);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Overridden to do nothing, so commands added through this canvas never reach the display.
         * The labels of menuCommand and backCommand2 are still read in keyPressed as mode flags.
         */
        public void addCommand(Command command) {
        }

        /**
         * The name keyboard is a grid addressed by pixel positions. cursorX picks one of 4 rows
         * (86, 106, 126, 146, step 20) and cursorX2 one of 7 columns (20 to 146, step 21) over the
         * 27-character caption.
         */
        public GameCanvas(gameshop outer, gameshop g) {
            this.outer = outer;
            frameTick = 0;
            flipFlag = false;
            cursorX2 = 20;
            cursorX = 86;
            hintIndex = 21;
            columnIndex = 20;
            caption = "abcdefghijklmnopqrstuvwxyz.";
            showError = false;
            setFullScreenMode(true);
        }

        public void initGame(gameshop g) {
            game = g;
            screen = 30;
            lastScreen = -1;
            screen = 17;
            airTimer = 0;
            Timer timer = new Timer();
            // The task runs immediately and then every 100 ms on the Timer's background thread,
            // separate from the thread delivering key events.
            timer.schedule(new GameTimerTask(this, this), 0L, 100L);
            // Font.getFont(0, 0, 0) is the system face, plain style, medium size; both fonts share
            // it.
            smallFont = Font.getFont(0, 0, 0);
            bodyFont = smallFont;
        }

        public void hideNotify() {
            // Set whenever the canvas leaves the screen.
            paused = 1;
            if (soundOn) {
                outer.restartMusic();
            }
        }

        public void keyPressed(int i) {
            // The raw code is kept so digit keys can still be tested after i is remapped to a
            // negative navigation code.
            int key = i;

            // Map device-specific key codes to the standard navigation and soft key codes
            if (key == 1) {
                i = -1;
            } else if (key == 6) {
                i = -2;
            } else if (key == 2) {
                i = -3;
            } else if (key == 5) {
                i = -4;
            } else if (key == 20) {
                i = -5;
            } else if (key == 22) {
                i = -6;
            } else if (key == 21) {
                i = -7;
            }

            // On-screen keyboard for entering the player name
            if (outer.inputDialogOpen) {
                if (i == -1 || key == '2') {
                    cursorX = cursorX - columnIndex;
                    if (cursorX < 86) {
                        cursorX = 86;
                    }

                } else if (i == -2 || key == '8') {
                    cursorX = cursorX + columnIndex;
                    if (cursorX > 146) {
                        cursorX = 146;
                    }

                } else if (i == -3 || key == '4') {
                    cursorX2 = cursorX2 - hintIndex;
                    if (cursorX2 < 20) {
                        cursorX2 = 20;
                    }

                } else if (i == -4 || key == '6') {
                    cursorX2 = cursorX2 + hintIndex;
                    if (cursorX2 > 146) {
                        cursorX2 = 146;
                    }
                }

                // On the last row only columns up to 125 exist; the cell at 125 is the delete key
                // handled below.
                if (cursorX == 146 && cursorX2 > 126) {
                    cursorX2 = 125;
                }

                if (i == -7) {
                    // Names are capped at 8 characters; at the cap, selecting a letter appends
                    // nothing.
                    if (outer.logBuffer.toString().length() >= 8) {
                        if (cursorX == 146 && cursorX2 == 146) {
                            outer.logBuffer.deleteCharAt(outer.logBuffer.length() - 1);
                        }
                        return;
                    }
                    // Column index from the pixel position. For example, cursorX2 = 62 gives (62 -
                    // 20) / 21 = 2, and on row 106 that appends caption[2 + 7], 'j'.
                    int i1 = (cursorX2 - 20) / hintIndex;
                    if (cursorX == 86) {
                        outer.logBuffer.append(caption.charAt(i1));
                    } else if (cursorX == 106) {
                        outer.logBuffer.append(caption.charAt(i1 + 7));
                    } else if (cursorX == 126) {
                        outer.logBuffer.append(caption.charAt(i1 + 14));
                    } else if (cursorX == 146) {
                        if (cursorX2 >= 125) {
                            if (outer.logBuffer.length() > 0) {
                                outer.logBuffer.deleteCharAt(outer.logBuffer.length() - 1);
                            }
                        } else {
                            outer.logBuffer.append(caption.charAt(i1 + 21));
                        }
                    }
                    System.out.println((new StringBuffer()).append("nameString ").append(outer.logBuffer.toString()).toString());
                }
                if (i == -6 || i == -5 || key == '5') {
                    // Confirming needs 1 to 8 characters; otherwise showError is set and the
                    // dialog stays open.
                    if (outer.logBuffer.toString().length() < 1 || outer.logBuffer.toString().length() > 8) {
                        showError = true;
                        return;
                    }
                    showError = false;
                    if (soundOn) {
                        outer.restartMusic();
                    }

                    if (saveSlot > 0) {

                        screen = 0;
                        paused = 0;
                        if (outer.menuCommand.getLabel() != "菜单") {
                            outer.canvas.removeCommand(outer.menuCommand);
                            outer.canvas.removeCommand(outer.backCommand2);
                            outer.menuCommand = new Command("菜单", 2, 1);
                            outer.canvas.addCommand(outer.backCommand2);
                            outer.canvas.addCommand(outer.backCommand2);
                        }

                    } else {

                        outer.setScreen(3);
                        if (outer.backCommand2.getLabel() != "返回") {
                            outer.canvas.removeCommand(outer.menuCommand);
                            outer.canvas.removeCommand(outer.backCommand2);
                            outer.backCommand2 = new Command("返回", 2, 1);
                            outer.canvas.addCommand(outer.backCommand2);
                            outer.menuCommand = new Command("", 4, 2);
                            outer.canvas.addCommand(outer.menuCommand);
                        }
                    }
                    // The name is copied only after the screen and commands are switched, and the
                    // dialog closes last, so the next key press goes to the game branches.
                    playerName = outer.logBuffer.toString();
                    outer.nameSaved = true;
                    outer.inputDialogOpen = false;
                }
                repaint();
                return;
            }
            if (outer.dirtyFlag) {
                if (i == 0) {
                    return;
                }
                // Game keys count only while airTimer is at least 1 and attackPower is 0; other
                // presses are dropped here.
                if (outer.airTimer >= 1 && outer.attackPower == 0) {
                    outer.action = 0;
                    // Action codes: 1 up, 2 right, 3 down, 4 left, 7 fire, and 8 and 9 for keys
                    // '1' and '7'.
                    if (i == -1 || i == '2') {
                        outer.action = 1;
                    }
                    if (i == -4 || i == '6') {
                        outer.action = 2;
                    }
                    if (i == -2 || i == '8') {
                        outer.action = 3;
                    }

                    if (i == -3 || i == '4') {
                        outer.action = 4;
                    }

                    if (i == -5 || i == '5') {
                        outer.action = 7;
                    }

                    if (key == '1') {
                        outer.action = 8;
                    }
                    if (key == '7') {
                        outer.action = 9;
                    }
                    // Soft keys and '5' override the direction result. The code they give depends
                    // on the current command labels, so '5' may end as 5, 6 or 7.
                    if (i == -6 || i == -7 || i == -5 || i == '5') {
                        outer.action = 0;
                        if (i == -6 || i == -5 || i == '5') {
                            outer.action = 5;

                            if (outer.menuCommand.getLabel().equals("确定")) {
                                outer.action = 7;
                            }
                            if (outer.menuCommand.getLabel().equals("菜单") || (outer.cursorY == 5 && outer.backCommand2.getLabel().equals("退出"))) {
                                outer.action = 6;
                            }
                        } else if (i == -7 && !outer.menuCommand.getLabel().equals("菜单") && !outer.backCommand2.getLabel().equals("退出")) {

                            outer.action = 6;
                        } else if (i == -7 && outer.menuCommand.getLabel().equals("菜单") && outer.backCommand2.getLabel().equals("返回")) {
                            outer.action = 999;
                            outer.dialogType = 0;
                        }
                    }
                    outer.balance = 999;
                    outer.handleKey();

                    if (outer.action == 7) {
                        outer.updateCommands();
                    }
                    outer.bonus = 0;
                    if (screen == 0 && dialogType == 1) {
                        outer.playerStats[30] = 1;
                    }
                    repaint();
                }
            }
            // There is no return after the game branch, so the same press is also checked against
            // screens 4 and 100 and the exit conditions below.
            if (outer.screen == 4) {
                if (i == -7) {
                    // Soft key -7 leaves this screen back to screen 0 and unpauses.
                    outer.screen = 0;
                    paused = 0;
                    outer.updateCommands();
                }
            } else if (outer.screen == 100) {
                if (i == -7) {
                    outer.screen = 0;
                    paused = 0;
                    outer.updateCommands();
                }
            }

            // Same three assignments as the fire-key exit path below; keep them in step.
            if (outer.exitPending && outer.menuCommand.getLabel().equals("退出")) {
                outer.exitRequested = true;
                outer.elapsedMillis = 31000L;
                outer.exitPending = false;
                autoSaveCount = 3;
            }
            // This exit path opens only while commands are disabled and elapsedMillis is past 5000
            // ms, and only for the fire code -5.
            if (!outer.commandsEnabled && outer.elapsedMillis > 5000L) {
                if (i == 0) {
                    return;
                }
                if (outer.airTimer >= 1 && outer.attackPower == 0 && (!outer.dirtyFlag) && (i == -5 && !outer.dirtyFlag)) {
                    outer.exitRequested = true;
                    outer.elapsedMillis = 31000L;
                    outer.exitPending = false;
                    autoSaveCount = 3;
                }
            }
        }

    }

    /**
     * Adds no members; it only names Controllable for the controller field.
     */
    public interface ControlHandle extends Controllable {
    }

}
