import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Controllable;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet holding the game state in static fields, which GameCanvas reads and updates while
 * painting.
 */
public class gameshop extends MIDlet {
    static int stateTimer;
    /**
     * Screen of the previous paint. The scene is repainted when screen differs from it.
     */
    static int lastScreen;
    static String[] noticeTexts;
    static int[] noticeTimers;
    static int noticeItem;
    static int applyProgress;
    static int emphasisLevel;
    static int pageIndex;
    static int choice;
    static int scrollStep;
    static int[][] customerData;
    static int chartType;
    static int reportPage;
    static int[] playerData;
    static int powerIndex;
    static int selectedPower;
    static int[][] powerHoldings;
    static int powerCount;
    static String[] empireNames;
    static int[][] powerPrices;
    static int[] settlement;
    static int[] pageIds;
    static int pageCount;
    static int listMode;
    static int menuTab;
    static int menuItem;
    static int messageId;
    static int screen;
    static int returnScreen;
    static int menuOpen;
    static int lastLine;
    static String[] lines;
    /**
     * Permutation of 0..14, kept sorted by entityY in place during painting. 0..13 are facility
     * slots and 14 is a customer.
     */
    static int[] drawOrder;
    static int[] entityX;
    static int[] entityY;
    static String meritText;
    static int[][] missionData;
    static String[] missionNames;
    static String templeName;
    /**
     * Twelve values, index 0 newest. Index 0 is rewritten from the current assets whenever report
     * page 4 is drawn.
     */
    static int[] assetHistory;
    static int[] upgradeCosts;
    static int[] tradeLimits;
    static int[][] itemData;
    static int itemCount;
    static String[] itemNames;
    static int quantity;
    static int selectedSlot;
    static int[][] facilityData;
    /**
     * Facility type per slot, negative for an empty slot. It indexes facilityImages and the
     * facilityData columns.
     */
    static int[] slotFacility;
    static int refreshBackground;
    static int salesCount;
    static String[] texts;
    /**
     * Rows of twelve values each, index 0 drawn rightmost.
     */
    static int[][] chartData;
    static int[] expenses;
    static int confirmChoice;
    static int listTop;
    static int listRow;
    /**
     * Item ids for the list. 99 marks the end and negative entries are skipped.
     */
    static int[] itemList;
    /**
     * 1 after the static part of the list has been drawn, but reset on every screen except 3.
     */
    static int listDrawn;
    static int[] visibleMarks;
    static int[] itemMarks;
    static int titlePhase;
    static int titleSubScreen;
    public static boolean overlayEnabled;
    /**
     * Added to every text baseline. The title sets it to 4, and screens 26, 27 and 32 shift it
     * only while they draw.
     */
    static int textOffset;
    int highlightOffset;
    static Image leftArrow;
    static Image[][] customerSprites;
    static Image softkeyBar;
    static Image shopBackground;
    static Image floorImage;
    static Image backgroundCache;
    static Image titleBar;
    static Image rightArrow;
    static Image inputBackground;
    static Image[] facilityImages;
    static Image slotMarker;
    static Image titleImage;
    static Image menuArrow;
    static int helpPage;
    static int helpIndex;
    static int[] slotX;
    static int[] slotY;
    static boolean settingsDone;
    static boolean soundOn;
    public static boolean needsReset;
    /**
     * Set to make the next paint redraw the background and list under a dialog. It is cleared at
     * the end of each paint.
     */
    public static boolean fullRedraw;
    public static boolean dialogOverList;
    public int frameCounter;
    public int customerFrame;
    public static int overlayType;
    static boolean loaded = false;
    public StringBuffer nameBuffer = new StringBuffer();
    static String savedName;
    public static boolean nameInputMode;
    public static Image splashImage;
    public Command leftCommand;
    public Command rightCommand;
    public int drawX;
    public int drawY;
    /**
     * Outline offsets. Index 0 is the white top copy and the rest are dark copies. The title uses
     * indices 0..6 and other text uses 0..4.
     */
    static int[] outlineDx;
    static int[] outlineDy;

    /**
     * Adds no methods to Controllable.
     */
    public interface MediaControl extends Controllable {}

    /**
     * Canvas for a 176x220 screen. All screens are drawn from the shared static state in gameshop.
     */
    public static class GameCanvas extends Canvas {
        Graphics cacheGraphics;
        boolean blink;
        int tick;
        Font smallFont;
        Font font;
        gameshop midlet;
        String inputText;
        int caretX;
        int caretY;
        private final gameshop owner;
        boolean inputError;
        int charIndex;

        /**
         * Draws the frame for the current screen. Some screens also change state while drawing,
         * such as screen, lastScreen, listDrawn, meritText, assetHistory[0] and itemData[17], so
         * paint order matters.
         */
        protected void paint(Graphics graphics) {
            graphics.setFont(font);
            try {
                // Any exception from here to the end of the try, including an interrupt of this 1
                // ms sleep, lands in the empty catch. The rest of the frame is not drawn and
                // playerData[30] is not cleared, but fullRedraw is still cleared after the catch.
                Thread.sleep(1L);
                // overlayType 2 fills the canvas white, and 3 fills it black with a short waiting
                // line. Other values draw nothing. The screen content drawn below still paints
                // over the overlay.
                if (gameshop.overlayEnabled) {
                    switch (gameshop.overlayType) {
                        case 2:
                            graphics.setColor(255, 255, 255);
                            // The whole 176x220 canvas is filled here. The scene code below clips
                            // to 176x204, keeping the last 16 rows for the softkey bar that starts
                            // at y 204.
                            graphics.fillRect(0, 0, 176, 220);
                            break;
                        case 3:
                            graphics.setColor(0, 0, 0);
                            graphics.fillRect(0, 0, 176, 220);
                            graphics.setColor(255, 255, 255);
                            // Anchor bits are Graphics constants: 0x10 TOP, 0x20 BOTTOM, 1
                            // HCENTER, 4 LEFT, 8 RIGHT. Text anchored with 0x20 is placed by its
                            // bottom edge, so the y values in this method are baselines of the row
                            // below.
                            graphics.drawString("\u8bf7\u7a0d\u7b49...", 65, 85, 0x10 | 4);
                            break;
                        default:
                            break;
                    }
                }
                // Name entry screen
                if (gameshop.nameInputMode) {
                    // Name entry owns the whole frame and returns from inside the try. That skips
                    // the playerData[30] reset and the fullRedraw reset at the end.
                    graphics.drawImage(gameshop.inputBackground, 0, 0, 0x10 | 4);
                    graphics.setColor(0);
                    graphics.drawString("\u9009\u62e9", 3, 203, 0x20 | 4);
                    graphics.drawString("\u786e\u5b9a", 173, 203, 0x20 | 8);
                    graphics.setColor(0);
                    // The typed name is drawn only when nameBuffer exists. The caret box and error
                    // line are drawn either way.
                    if (owner.nameBuffer != null) {
                        graphics.drawString(owner.nameBuffer.toString(), 15, 50, 0x10 | 4);
                    }
                    graphics.setColor(255, 255, 0);
                    // The caret box is 14x14, placed 1 px left of caretX and 6 px above caretY.
                    graphics.drawRoundRect(caretX - 1, caretY - 1 - 5, 14, 14, 2, 2);
                    // The error line stays on screen for as long as inputError remains set.
                    if (inputError) {
                        graphics.setColor(255, 0, 0);
                        graphics.drawString("\u8bf7\u8f93\u51651--8\u4e2a\u5b57\u6bcd", 10, 174, 0x20 | 4);
                    }
                    return;
                }
                // Title screen
                if (gameshop.screen == 17) {
                    // This is recorded at once. When the title hands over to another screen, the
                    // next frame then sees a change and paints that screen's scene.
                    gameshop.lastScreen = gameshop.screen;
                    graphics.setClip(0, 0, 176, 204);
                    graphics.setColor(100, 36, 28);
                    // titlePhase 1 only shows the title image. Phase 2 prepares the title and
                    // hands over to screen 0 with stateTimer 100. Phase 3 is the live title menu
                    // and forces the title state on every frame.
                    if (gameshop.titlePhase == 1) {
                        graphics.drawImage(gameshop.titleImage, 0, 0, 0x10 | 4);
                    }
                    if (gameshop.titlePhase == 2) {
                        owner.prepareTitle();
                        gameshop.returnScreen = 17;
                        gameshop.messageId = 0;
                        // Screen 0 is painted only from the next frame; this frame stays inside
                        // the title branch. lastScreen is set to 0 along with it.
                        gameshop.screen = 0;
                        gameshop.lastScreen = 0;
                        gameshop.stateTimer = 100;
                    }
                    if (gameshop.titlePhase == 3) {
                        // needsReset makes resetGame run once. The flag is cleared right after, so
                        // later title frames skip the reset.
                        if (gameshop.needsReset) {
                            owner.resetGame();
                            gameshop.needsReset = false;
                        }
                        // Phase 3 rewrites these on every frame, so sub screens and menus opened
                        // from the title must move screen off 17, or they are pulled back here.
                        gameshop.screen = 17;
                        gameshop.menuOpen = 0;
                        gameshop.titleSubScreen = 0;
                        gameshop.returnScreen = 17;
                        gameshop.messageId = 0;
                        gameshop.lastScreen = 17;
                        gameshop.stateTimer = 0;
                        graphics.drawImage(gameshop.titleImage, 0, 0, 0x10 | 4);
                        owner.prepareTitle();
                        // All title text uses textOffset 4. Screens that shift textOffset for
                        // themselves undo the shift before they finish.
                        gameshop.textOffset = 4;
                        // Bobbing menu arrows every other frame
                        if (++tick % 2 == 0) {
                            int bob = 1;
                            if (blink) {
                                bob = -1;
                            }
                            blink = !blink;
                            graphics.setClip(82, 165 + bob, 11, 12);
                            graphics.drawImage(gameshop.menuArrow, 71, 169 + bob, 0x10 | 4);
                            graphics.setClip(82, 195 - bob, 11, 12);
                            graphics.drawImage(gameshop.menuArrow, 82, 195 - bob, 0x10 | 4);
                            graphics.setClip(0, 0, 176, 204);
                        }
                        // Outlined text: dark copies first, white on top
                        for (int i = 6; i >= 0; i--) {
                            if (i >= 1) {
                                graphics.setColor(0);
                            } else {
                                graphics.setColor(255, 255, 255);
                            }
                            // choice 0..5 picks the menu label, and any other value draws nothing.
                            // Choice 3 appends the sound state taken from soundOn.
                            if (gameshop.choice == 0) {
                                graphics.drawString(gameshop.texts[47], 88 + gameshop.outlineDx[i],
                                        192 + gameshop.textOffset + gameshop.outlineDy[i] - 2, 0x20 | 1);
                            } else if (gameshop.choice == 1) {
                                graphics.drawString(gameshop.texts[48], 88 + gameshop.outlineDx[i],
                                        192 + gameshop.textOffset + gameshop.outlineDy[i] - 2, 0x20 | 1);
                            } else if (gameshop.choice == 2) {
                                graphics.drawString("\u6e38\u620f\u5e2e\u52a9", 88 + gameshop.outlineDx[i],
                                        192 + gameshop.textOffset + gameshop.outlineDy[i] - 2, 0x20 | 1);
                            } else if (gameshop.choice == 3) {
                                graphics.drawString(new StringBuffer().append("\u58f0\u97f3\uff1a")
                                        .append(gameshop.soundOn ? "\u5f00" : "\u5173").toString(),
                                        88 + gameshop.outlineDx[i],
                                        192 + gameshop.textOffset + gameshop.outlineDy[i] - 2, 0x20 | 1);
                            } else if (gameshop.choice == 4) {
                                graphics.drawString("\u91d1\u5e93\u4e00\u89c8", 88 + gameshop.outlineDx[i],
                                        192 + gameshop.textOffset + gameshop.outlineDy[i] - 2, 0x20 | 1);
                            } else if (gameshop.choice == 5) {
                                graphics.drawString("\u9000\u51fa\u6e38\u620f", 88 + gameshop.outlineDx[i],
                                        192 + gameshop.textOffset + gameshop.outlineDy[i] - 2, 0x20 | 1);
                            }
                        }
                    }
                } else {
                    // dialogOverList records that a list lay under the message box. It is dropped
                    // once the screen is no longer 15, so a later dialog does not redraw a stale
                    // list.
                    if (gameshop.dialogOverList && gameshop.screen != 15) {
                        gameshop.dialogOverList = false;
                    }
                    // Screens 0 and 6 repaint the shop scene on every frame. Any other screen
                    // except 3 repaints it only on the first frame after the screen changed. Later
                    // frames of those screens draw just their dialog over what is already there,
                    // and only fullRedraw brings the scene back. stateTimer is set to 100 each
                    // time the scene is repainted.
                    if (gameshop.screen != 3 && (gameshop.screen == 0 || gameshop.screen == 6
                            || gameshop.screen != gameshop.lastScreen)) {
                        gameshop.stateTimer = 100;
                        // listMode 0 is the plain shop. Modes 1 and 2 lay a list over it and skip
                        // the scene unless fullRedraw asks for it.
                        if (gameshop.listMode == 0 || gameshop.fullRedraw) {
                            // Rebuild the cached shop background when requested
                            if (gameshop.refreshBackground == 1 || gameshop.fullRedraw) {
                                // This is cleared before drawing, so a single request rebuilds the
                                // cache exactly once.
                                gameshop.refreshBackground = 0;
                                gameshop.backgroundCache = Image.createImage(176, 91);
                                cacheGraphics = gameshop.backgroundCache.getGraphics();
                                cacheGraphics.drawImage(gameshop.shopBackground, 0, -22, 0x10 | 4);
                                // Slots 0..2 are placed from entityX/entityY plus a per-slot nudge
                                // of (i-1)*8 across and (i-1)*5 down. Slot 0 shifts by -8,-5, slot
                                // 1 stays put, and slot 2 shifts by +8,+5.
                                for (int i = 0; i <= 2; i++) {
                                    if (gameshop.slotFacility[i] >= 0) {
                                        cacheGraphics.drawImage(gameshop.facilityImages[gameshop.slotFacility[i]],
                                                gameshop.entityX[i] + 40 + (i - 1) * 8,
                                                gameshop.entityY[i] + 7 + (i - 1) * 5, 0x10 | 4);
                                        System.out.println("4226");
                                    }
                                }
                                // Slots 11 down to 8 are painted in falling order, so a
                                // lower-numbered slot lands on top of a higher one.
                                for (int i = 11; i >= 8; i--) {
                                    if (gameshop.slotFacility[i] >= 0) {
                                        cacheGraphics.drawImage(gameshop.facilityImages[gameshop.slotFacility[i]],
                                                gameshop.slotX[i] - 2, gameshop.slotY[i] - 32, 0x10 | 4);
                                        System.out.println("4235");
                                    }
                                }
                            }
                            // The cache goes to y 23, just under the top bar. The floor drawn next
                            // from y 92 covers the cache's lower rows.
                            graphics.drawImage(gameshop.backgroundCache, 0, 23, 0x10 | 4);
                            graphics.drawImage(gameshop.floorImage, 0, 92, 0x10 | 4);
                            // Sort draw order by y so lower sprites are painted last
                            for (int i = 0; i <= 14; i++) {
                                for (int j = i + 1; j <= 14; j++) {
                                    if (gameshop.entityY[gameshop.drawOrder[i]] > gameshop.entityY[gameshop.drawOrder[j]]) {
                                        int swap = gameshop.drawOrder[j];
                                        gameshop.drawOrder[j] = gameshop.drawOrder[i];
                                        gameshop.drawOrder[i] = swap;
                                    }
                                }
                            }
                            // On shop frames blink follows the frame count's parity: odd counts
                            // set it and even counts clear it. The title's own toggle is
                            // overwritten here.
                            if (++owner.frameCounter % 2 == 1) {
                                blink = true;
                            } else {
                                blink = false;
                            }
                            // The walk cycle advances only while the left command's label differs
                            // from this fixed label. Under that label, customers hold their
                            // current frame. leftCommand must exist before the first shop paint; a
                            // null here aborts the frame through the catch.
                            if (!owner.leftCommand.getLabel().equals("\u8fd4\u56de")) {
                                tick++;
                            }
                            for (int i = 0; i <= 14; i++) {
                                // Entries 0..13 are facility slots, drawn only when slotFacility
                                // holds a non-negative type. Entries 14 and up are customers,
                                // whose column in customerData is the entry minus 14.
                                if (gameshop.drawOrder[i] <= 13) {
                                    if (gameshop.slotFacility[gameshop.drawOrder[i]] >= 0) {
                                        int shiftX = 0;
                                        int shiftY = 0;
                                        int posX;
                                        int posY;
                                        // Slots 8..11 sit 3 px right of and 3 px below their
                                        // slotX/slotY. Every slot image is anchored by its
                                        // bottom-left corner 15 px below that point.
                                        if (gameshop.drawOrder[i] > 7 && gameshop.drawOrder[i] < 12) {
                                            posX = gameshop.slotX[gameshop.drawOrder[i]] + 3;
                                            posY = gameshop.slotY[gameshop.drawOrder[i]] + 3;
                                        } else {
                                            posX = gameshop.slotX[gameshop.drawOrder[i]];
                                            posY = gameshop.slotY[gameshop.drawOrder[i]];
                                        }
                                        graphics.drawImage(
                                                gameshop.facilityImages[gameshop.slotFacility[gameshop.drawOrder[i]]],
                                                posX, posY + 15, 0x20 | 4);
                                        System.out.println("4269");
                                    }
                                } else if (gameshop.drawOrder[i] >= 14 && (gameshop.entityX[gameshop.drawOrder[i]] >= 0
                                        && gameshop.entityX[gameshop.drawOrder[i]] <= 124
                                        && gameshop.entityY[gameshop.drawOrder[i]] >= 0
                                        && gameshop.entityY[gameshop.drawOrder[i]] <= 109)) {
                                    // Walking customer: pick the animation frame from the sprite strip
                                    owner.drawX = gameshop.entityX[gameshop.drawOrder[i]] * 120 / 90;
                                    owner.drawY = gameshop.entityY[gameshop.drawOrder[i]] * 130 / 85;
                                    owner.customerFrame = gameshop.customerData[7][gameshop.drawOrder[i] - 14];
                                    // The 16x22 clip is a window onto a horizontal strip of
                                    // 16-pixel frames. Shifting the image left by 16 or 32 brings
                                    // frame 1 or 2 into the window.
                                    graphics.setClip(owner.drawX, owner.drawY - 2, 16, 22);
                                    // From tick % 8, ticks 0, 1, 4 and 5 show frame 0, ticks 2 and
                                    // 3 show frame 1, and ticks 6 and 7 show frame 2. The walk
                                    // cycle runs 0,0,1,1,0,0,2,2.
                                    switch (tick % 8) {
                                        case 2:
                                        case 3:
                                            owner.drawX -= 16;
                                            break;
                                        case 6:
                                        case 7:
                                            owner.drawX -= 32;
                                            break;
                                        default:
                                            break;
                                    }
                                    // customerData row 11 picks the sprite set and row 7 picks the
                                    // image within it, for the same customer column.
                                    graphics.drawImage(gameshop.customerSprites[gameshop.customerData[11][gameshop.drawOrder[i]
                                            - 14]][gameshop.customerData[7][gameshop.drawOrder[i] - 14]], owner.drawX,
                                            owner.drawY - 2, 0x10 | 4);
                                    // Restore the full 204-row clip so later drawing is not cut to
                                    // the sprite window.
                                    graphics.setClip(0, 0, 176, 204);
                                }
                            }
                            // Screen 6 shows the slot marker over selectedSlot in place of the
                            // clock and notices.
                            if (gameshop.screen == 6) {
                                graphics.setColor(255, 0, 0);
                                graphics.drawImage(gameshop.slotMarker, gameshop.slotX[gameshop.selectedSlot] - 8,
                                        gameshop.slotY[gameshop.selectedSlot] + 15, 0x20 | 4);
                            } else {
                                for (int i = 4; i >= 0; i--) {
                                    if (i >= 1) {
                                        graphics.setColor(0);
                                    } else {
                                        graphics.setColor(255, 255, 255);
                                    }
                                    // playerData[3] is treated as an hour. Up to 11 it prints as
                                    // is after the first prefix; from 12 on it prints minus 12
                                    // after the second prefix. Example: 15 prints as 3:00 and 9 as
                                    // 9:00.
                                    if (gameshop.playerData[3] <= 11) {
                                        graphics.drawString(new StringBuffer().append("\u4e0a\u5348")
                                                .append(gameshop.playerData[3]).append(":00").toString(),
                                                2 + gameshop.outlineDx[i],
                                                39 + gameshop.outlineDy[i] + gameshop.textOffset, 0x20 | 4);
                                    } else {
                                        graphics.drawString(new StringBuffer().append("\u4e0b\u5348")
                                                .append(gameshop.playerData[3] - 12).append(":00").toString(),
                                                2 + gameshop.outlineDx[i],
                                                39 + gameshop.outlineDy[i] + gameshop.textOffset, 0x20 | 4);
                                    }
                                    // Notices show only on screen 0 with the menu closed, each
                                    // while its timer is above 0. Notices 0 and 2 end at x 169,
                                    // and notice 1 starts at x 2 near the bottom.
                                    if (gameshop.screen == 0 && gameshop.menuOpen == 0) {
                                        if (gameshop.noticeTimers[0] > 0) {
                                            graphics.drawString(gameshop.noticeTexts[0],
                                                    169 - font.stringWidth(gameshop.noticeTexts[0])
                                                    + gameshop.outlineDx[i],
                                                    42 + gameshop.outlineDy[i] + gameshop.textOffset, 0x20 | 4);
                                        }
                                        if (gameshop.noticeTimers[2] > 0) {
                                            graphics.drawString(gameshop.noticeTexts[2],
                                                    169 - font.stringWidth(gameshop.noticeTexts[2])
                                                    + gameshop.outlineDx[i],
                                                    60 + gameshop.outlineDy[i] + gameshop.textOffset, 0x20 | 4);
                                        }
                                        if (gameshop.noticeTimers[1] > 0) {
                                            graphics.drawString(gameshop.noticeTexts[1], 2 + gameshop.outlineDx[i],
                                                    180 + gameshop.outlineDy[i] + gameshop.textOffset - 8, 0x20 | 4);
                                        }
                                    }
                                }
                            }
                        }
                        // List dialog for listMode 1 or 2. Its title is texts[50] or texts[51].
                        if (gameshop.listMode == 1 || gameshop.listMode == 2) {
                            gameshop.dialogOverList = true;
                            // The frame, title, arrows, scroll bar, highlight and names are drawn
                            // only when listDrawn is 0 or fullRedraw is set.
                            if (gameshop.listDrawn == 0 || gameshop.fullRedraw) {
                                owner.drawDialog(graphics, 147, 139, 0);
                                graphics.setColor(0, 0, 0);
                                graphics.drawString(gameshop.texts[49 + gameshop.listMode], 50,
                                        39 + gameshop.textOffset, 0x20 | 4);
                                graphics.drawImage(gameshop.rightArrow, 143, 29, 0x10 | 4);
                                graphics.drawImage(gameshop.leftArrow, 25, 29, 0x10 | 4);
                                for (int i = 0; i <= 2; i++) {
                                    graphics.drawLine(15 - i, 50 + i, 15 + i, 50 + i);
                                    graphics.drawLine(15 - i, 154 - i, 15 + i, 154 - i);
                                }
                                // Scroll bar
                                graphics.setColor(168, 205, 255);
                                // playerData[24] is the list length, end marker included. Above 6
                                // entries the thumb is 10 + 74/(n-5) tall and moves 74/(n-5) px
                                // per row. Example: n = 10 gives a step of 14 and a height of 24.
                                // listTop 2 puts the thumb at y 87, and from listTop 4 on it is
                                // pinned at y 116.
                                if (gameshop.playerData[24] > 6) {
                                    if (gameshop.listTop + 5 >= gameshop.playerData[24] - 1) {
                                        graphics.fillRect(13, 130 - 74 / (gameshop.playerData[24] - 5), 5,
                                                10 + 74 / (gameshop.playerData[24] - 5));
                                    } else {
                                        graphics.fillRect(13,
                                                59 + 74 / (gameshop.playerData[24] - 5) * gameshop.listTop, 5,
                                                10 + 74 / (gameshop.playerData[24] - 5));
                                    }
                                } else {
                                    // Six entries or fewer fill the whole bar from y 55 to 149.
                                    graphics.fillRect(13, 55, 5, 94);
                                }
                                graphics.setColor(141, 202, 32);
                                // The value 99 marks the end of the list. Its row gets a fixed
                                // 66-px highlight and the end label, while negative entries get
                                // neither. itemList needs at least listTop + 6 entries.
                                if (gameshop.itemList[gameshop.listTop + gameshop.listRow] == 99) {
                                    graphics.fillRect(23, 63 + owner.highlightOffset + gameshop.listRow * 17 - 12, 66,
                                            17);
                                } else if (gameshop.itemList[gameshop.listTop + gameshop.listRow] >= 0) {
                                    // A normal row's highlight is as wide as the item name.
                                    graphics.fillRect(23, 64 + owner.highlightOffset + gameshop.listRow * 17 - 12,
                                            font.stringWidth(gameshop.itemNames[gameshop.itemList[gameshop.listTop
                                            + gameshop.listRow]]), 16);
                                }
                                graphics.setColor(0, 0, 0);
                                // At most six rows are drawn, and drawing stops after the end
                                // marker.
                                for (int i = 0; i <= 5; i++) {
                                    if (gameshop.itemList[gameshop.listTop + i] >= 0) {
                                        if (gameshop.itemList[gameshop.listTop + i] == 99) {
                                            graphics.drawString(gameshop.texts[63], 23,
                                                    68 + i * 17 + gameshop.textOffset, 0x20 | 4);
                                            break;
                                        }
                                        graphics.setColor(0, 0, 0);
                                        graphics.drawString(gameshop.itemNames[gameshop.itemList[gameshop.listTop + i]],
                                                23, 68 + i * 17 + gameshop.textOffset, 0x20 | 4);
                                    }
                                }
                                gameshop.listDrawn = 1;
                            }
                            // The value column and marks are drawn on every frame, even when the
                            // static part above was skipped.
                            graphics.setColor(0, 0, 0);
                            for (int i = 0; i <= 5; i++) {
                                if (gameshop.itemList[gameshop.listTop + i] >= 0) {
                                    if (gameshop.itemList[gameshop.listTop + i] == 99) {
                                        break;
                                    }
                                    graphics.setColor(255, 219, 0);
                                    // An odd itemMarks value puts a yellow box behind the value.
                                    if (gameshop.itemMarks[gameshop.listTop + i] % 2 == 1) {
                                        graphics.fillRect(130, 50 + i * 17, 20, 17);
                                    }
                                    graphics.setColor(0, 0, 0);
                                    // The row index is 1 + listMode*9 - 9, so listMode 1 reads
                                    // itemData row 1 and listMode 2 reads row 10. The value is
                                    // centred on x 140.
                                    graphics.drawString(new StringBuffer()
                                            .append(gameshop.itemData[1 + gameshop.listMode * 9
                                            - 9][gameshop.itemList[gameshop.listTop + i]])
                                            .append("").toString(),
                                            140 - font.stringWidth(new StringBuffer()
                                            .append(gameshop.itemData[1 + gameshop.listMode * 9
                                            - 9][gameshop.itemList[gameshop.listTop + i]])
                                            .append("").toString()) / 2, 67 + i * 17 + gameshop.textOffset, 0x20 | 4);
                                    // visibleMarks mirrors the marks of the rows on screen. Slots
                                    // past the end marker keep their previous values.
                                    gameshop.visibleMarks[i] = gameshop.itemMarks[gameshop.listTop + i];
                                }
                            }
                        }
                    }
                    // Top bar frame for every screen except 3, which is drawn over the title image
                    // instead. The grey line at y 21 and the black line at y 22 lie below the
                    // 21-row fill.
                    if (gameshop.screen != 3) {
                        // This is reset on every screen except 3, after the list block has set it
                        // to 1 in the same frame. On those screens the static list frame is
                        // therefore repainted on every frame that reaches it. Only on screen 3
                        // does the value carry across frames.
                        gameshop.listDrawn = 0;
                        graphics.setColor(235, 235, 235);
                        graphics.drawLine(-4, 0, 176, 0);
                        graphics.drawLine(-4, 0, 0, 15);
                        graphics.setColor(128, 128, 128);
                        graphics.drawLine(0, 21, 176, 21);
                        graphics.setColor(0, 0, 0);
                        graphics.drawLine(0, 22, 176, 22);
                        graphics.setColor(231, 228, 220);
                        graphics.fillRect(0, 0, 176, 21);
                    }
                    // This must stay below the scene check above, because that check compares
                    // screen with the value stored here on the previous frame. If it ran earlier,
                    // every screen other than 0 and 6 would look unchanged and would never paint
                    // its scene.
                    gameshop.lastScreen = gameshop.screen;
                    graphics.setColor(141, 202, 32);
                    // Top menu bar with its open drop-down
                    if (gameshop.screen == 0 && gameshop.menuOpen != 0) {
                        graphics.drawImage(gameshop.titleBar, 0, 0, 0x10 | 4);
                        if (gameshop.menuTab == 0) {
                            graphics.fillRect(3, 1 + owner.highlightOffset, 34, 19);
                            graphics.setColor(231, 228, 220);
                            graphics.fillRect(0, 25, 70, 39);
                            graphics.setColor(141, 202, 32);
                            graphics.fillRect(1, 25 + owner.highlightOffset + gameshop.menuItem * 18, 69, 17);
                            graphics.setColor(0, 0, 0);
                            graphics.drawRect(0, 25, 69, 38);
                            graphics.drawString(gameshop.texts[64], 3, 42 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(gameshop.texts[66], 3, 60 + gameshop.textOffset, 0x20 | 4);
                            graphics.setColor(128, 128, 128);
                            graphics.drawRect(0, 25, 70, 39);
                        }
                        // Tab 1 has five items, the last one a fixed label.
                        if (gameshop.menuTab == 1) {
                            graphics.fillRect(35, 1 + owner.highlightOffset, 36, 19);
                            graphics.setColor(231, 228, 220);
                            graphics.fillRect(35, 25, 70, 93);
                            graphics.setColor(141, 202, 32);
                            graphics.fillRect(34, 25 + owner.highlightOffset + gameshop.menuItem * 18, 69, 17);
                            graphics.setColor(0, 0, 0);
                            graphics.drawRect(34, 25, 69, 92);
                            graphics.drawString(gameshop.texts[67], 38, 42 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(gameshop.texts[68], 38, 60 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(gameshop.texts[69], 38, 78 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(gameshop.texts[70], 38, 96 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString("\u8d2d\u4e70\u529f\u52cb", 38, 114 + gameshop.textOffset, 0x20 | 4);
                            graphics.setColor(128, 128, 128);
                            graphics.drawRect(34, 25, 70, 93);
                        }
                        // Tab 2 has four items taken from texts 71..74.
                        if (gameshop.menuTab == 2) {
                            graphics.fillRect(70, 1 + owner.highlightOffset, 36, 19);
                            graphics.setColor(231, 228, 220);
                            graphics.fillRect(70, 25, 70, 75);
                            graphics.setColor(141, 202, 32);
                            graphics.fillRect(69, 25 + owner.highlightOffset + gameshop.menuItem * 18, 69, 17);
                            graphics.setColor(0, 0, 0);
                            graphics.drawRect(69, 25, 69, 74);
                            graphics.drawString(gameshop.texts[71], 74, 42 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(gameshop.texts[72], 74, 60 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(gameshop.texts[73], 74, 78 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(gameshop.texts[74], 74, 96 + gameshop.textOffset, 0x20 | 4);
                            graphics.setColor(128, 128, 128);
                            graphics.drawRect(69, 25, 70, 75);
                        }
                        // Tab 3 has a single item, the sound toggle, so menuItem does not move its
                        // highlight.
                        if (gameshop.menuTab == 3) {
                            graphics.fillRect(105, 1 + owner.highlightOffset, 36, 19);
                            graphics.setColor(231, 228, 220);
                            graphics.fillRect(105, 25, 70, 21);
                            graphics.setColor(141, 202, 32);
                            graphics.fillRect(104, 25 + owner.highlightOffset, 69, 17);
                            graphics.setColor(0, 0, 0);
                            graphics.drawRect(104, 25, 69, 20);
                            if (gameshop.soundOn) {
                                graphics.drawString("\u58f0\u97f3\uff1a\u5f00", 108, 42 + gameshop.textOffset, 0x20 | 4);
                            } else {
                                graphics.drawString("\u58f0\u97f3\uff1a\u5173", 108, 42 + gameshop.textOffset, 0x20 | 4);
                            }
                            graphics.setColor(128, 128, 128);
                            graphics.drawRect(104, 25, 70, 21);
                        }
                        // Tab 4 has two items, right-aligned at x 172 so they stay inside the
                        // screen edge.
                        if (gameshop.menuTab == 4) {
                            graphics.fillRect(139, 1 + owner.highlightOffset, 35, 19);
                            graphics.setColor(231, 228, 220);
                            graphics.fillRect(139, 25, 36, 39);
                            graphics.setColor(141, 202, 32);
                            graphics.fillRect(138, 25 + owner.highlightOffset + gameshop.menuItem * 18, 36, 17);
                            graphics.setColor(0, 0, 0);
                            graphics.drawRect(138, 25, 36, 38);
                            graphics.drawString(gameshop.texts[76], 172, 42 + gameshop.textOffset, 0x20 | 8);
                            graphics.drawString(gameshop.texts[49], 172, 60 + gameshop.textOffset, 0x20 | 8);
                            graphics.setColor(128, 128, 128);
                            graphics.drawRect(138, 25, 35, 39);
                        }
                        graphics.setColor(0, 0, 0);
                        graphics.drawString("\u7cfb\u7edf", 3, 19 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString("\u884c\u4e3a", 38, 19 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString("\u4fe1\u606f", 73, 19 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString("\u8bbe\u7f6e", 108, 19 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString("\u5e2e\u52a9", 143, 19 + gameshop.textOffset, 0x20 | 4);
                    } else {
                        // With the menu closed, the bar shows playerData[1] and [2] on the left
                        // and playerData[5], formatted as money, right-aligned at x 172.
                        graphics.drawImage(gameshop.titleBar, 0, 0, 0x10 | 4);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString(new StringBuffer().append(gameshop.playerData[1]).append("\u6708 \u7b2c")
                                .append(gameshop.playerData[2]).append("\u7eaa").toString(), 4,
                                18 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString(new StringBuffer().append("").append(owner.formatMoney(gameshop.playerData[5]))
                                .toString(),
                                172 - font.stringWidth(new StringBuffer().append("")
                                .append(owner.formatMoney(gameshop.playerData[5])).toString()),
                                18 + gameshop.textOffset, 0x20 | 4);
                    }
                    if (gameshop.screen == 2) {
                        if (gameshop.fullRedraw) {
                            drawBackground(graphics);
                        }
                        owner.drawDialog(graphics, 150, 125, 0);
                        graphics.drawString(new StringBuffer().append(gameshop.texts[84]).append(gameshop.pageIndex + 1)
                                .append("/").append(gameshop.pageCount).toString(), 58, 46 + gameshop.textOffset,
                                0x20 | 4);
                        graphics.drawImage(gameshop.leftArrow, 23, 34, 0x10 | 4);
                        graphics.drawImage(gameshop.rightArrow, 142, 34, 0x10 | 4);
                        for (int i = 0; i < 6; i++) {
                            // Help pages 0..6 read texts[1 + page*6 + row], which is texts 1..42.
                            // Later pages read texts[359 + (page-7)*6 + row]. Example: page 3
                            // shows texts 19..24 and page 8 shows texts 365..370.
                            if (gameshop.pageIndex <= 6) {
                                graphics.drawString(gameshop.texts[1 + gameshop.pageIndex * 6 + i], 23,
                                        70 + 17 * i + gameshop.textOffset, 0x20 | 4);
                            } else {
                                graphics.drawString(gameshop.texts[359 + (gameshop.pageIndex - 7) * 6 + i], 23,
                                        70 + 17 * i + gameshop.textOffset, 0x20 | 4);
                            }
                        }
                    }
                    // About page over the shop scene. It matches title sub screen 0, which draws
                    // the same text over the title image.
                    if (gameshop.screen == 100) {
                        if (gameshop.fullRedraw) {
                            drawBackground(graphics);
                        }
                        owner.drawDialog(graphics, 176, 156, 0);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString(gameshop.texts[85], 72, 29 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString(gameshop.texts[79], 4, 95 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString(gameshop.texts[80], 4, 112 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString(gameshop.texts[81], 4, 129 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString(gameshop.texts[82], 4, 146 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString("\u5185\u5bb9\u63d0\u4f9b\uff1a\u793a\u4f8b\u6e38\u620f", 4,
                                163 + gameshop.textOffset, 0x20 | 4);
                    }
                    // Screens opened from the title menu
                    if (gameshop.screen == 3) {
                        // Screen 3 pages sit on the title image. They skip the scene and the top
                        // bar, both of which exclude screen 3.
                        if (gameshop.titleSubScreen == 0) {
                            graphics.drawImage(gameshop.titleImage, 0, 0, 0x10 | 4);
                            owner.drawDialog(graphics, 176, 156, 0);
                            graphics.setColor(0, 0, 0);
                            graphics.drawString(gameshop.texts[85], 72, 29 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(gameshop.texts[79], 4, 95 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(gameshop.texts[80], 4, 112 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(gameshop.texts[81], 4, 129 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(gameshop.texts[82], 4, 146 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString("\u5185\u5bb9\u63d0\u4f9b\uff1a\u793a\u4f8b\u6e38\u620f", 4,
                                    163 + gameshop.textOffset, 0x20 | 4);
                        } else if (gameshop.titleSubScreen == 1) {
                            graphics.drawImage(gameshop.titleImage, 0, 0, 0x10 | 4);
                            owner.drawDialog(graphics, 150, 125, 0);
                            // The title help always shows 10 as the page total. helpPage 0..9
                            // therefore reads texts 1..42 and 359..376.
                            graphics.drawString(new StringBuffer().append(gameshop.texts[84]).append(gameshop.helpPage + 1)
                                    .append("/").append("10").toString(), 58, 46 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawImage(gameshop.leftArrow, 23, 34, 0x10 | 4);
                            graphics.drawImage(gameshop.rightArrow, 142, 34, 0x10 | 4);
                            for (int i = 0; i < 6; i++) {
                                if (gameshop.helpPage <= 6) {
                                    graphics.drawString(gameshop.texts[1 + gameshop.helpPage * 6 + i], 23,
                                            70 + 17 * i + gameshop.textOffset, 0x20 | 4);
                                } else {
                                    graphics.drawString(gameshop.texts[359 + (gameshop.helpPage - 7) * 6 + i], 23,
                                            70 + 17 * i + gameshop.textOffset, 0x20 | 4);
                                }
                            }
                        } else if (gameshop.titleSubScreen == 2) {
                            graphics.drawImage(gameshop.titleImage, 0, 0, 0x10 | 4);
                            // The commands are set again on every paint of this page.
                            owner.setCommands(0, 1);
                            owner.drawDialog(graphics, 140, 115, -19);
                            graphics.setColor(0, 0, 0);
                            String name = gameshop.templeName;
                            String merit = String.valueOf(gameshop.playerData[5]);
                            // meritText is refreshed from playerData[5] as a side effect of
                            // drawing this page.
                            gameshop.meritText = merit;
                            for (int i = 0; i < 4; i++) {
                                if (i == 0) {
                                    graphics.drawString("\u5723\u6bbf\u540d\u79f0", 60,
                                            73 + gameshop.textOffset + 18 * i, 0x20 | 4);
                                }
                                if (i == 1) {
                                    graphics.drawString(name, 88 - font.stringWidth(name) / 2,
                                            73 + gameshop.textOffset + 18 * i, 0x20 | 4);
                                }
                                if (i == 2) {
                                    graphics.drawString("\u73b0\u6709\u529f\u52cb", 60,
                                            73 + gameshop.textOffset + 18 * i, 0x20 | 4);
                                }
                                if (i == 3) {
                                    graphics.drawString(merit, 60, 73 + gameshop.textOffset + 18 * i, 0x20 | 4);
                                }
                            }
                        } else if (gameshop.titleSubScreen == 3) {
                            graphics.drawImage(gameshop.titleImage, 0, 0, 0x10 | 4);
                            owner.drawDialog(graphics, 140, 115, -19);
                            graphics.setColor(0, 0, 0);
                            graphics.drawString("\u8bbe\u7f6e", 72, 51 + gameshop.textOffset, 0x20 | 4);
                            if (gameshop.soundOn) {
                                graphics.drawString("\u58f0\u97f3 \uff1a\u5173", 55, 99 + gameshop.textOffset,
                                        0x20 | 4);
                            } else {
                                graphics.drawString("\u58f0\u97f3 \uff1a\u5f00", 55, 99 + gameshop.textOffset,
                                        0x20 | 4);
                            }
                            // settingsDone is consumed here. Screen 17 is set during this paint
                            // but painted only from the next one.
                            if (gameshop.settingsDone) {
                                gameshop.screen = 17;
                                gameshop.menuOpen = 0;
                                gameshop.titleSubScreen = 0;
                                gameshop.settingsDone = false;
                            }
                        } else if (gameshop.titleSubScreen == 4) {
                            graphics.drawImage(gameshop.titleImage, 0, 0, 0x10 | 4);
                            owner.drawDialog(graphics, 140, 115, -19);
                            graphics.setColor(0, 0, 0);
                            graphics.drawString("\u5e2e\u52a9", 72, 51 + gameshop.textOffset, 0x20 | 4);
                            graphics.setColor(141, 202, 32);
                            // The help menu highlight moves 18 px per helpIndex, covering two
                            // options.
                            graphics.fillRect(22, 65 + owner.highlightOffset + gameshop.helpIndex * 18, 132, 17);
                            graphics.setColor(0, 0, 0);
                            graphics.drawString("\u73a9\u6cd5", 72, 85, 0x20 | 4);
                            graphics.drawString("\u5173\u4e8e", 72, 103, 0x20 | 4);
                        }
                    }
                    if (gameshop.screen == 4) {
                        if (gameshop.fullRedraw) {
                            drawBackground(graphics);
                        }
                        owner.drawDialog(graphics, 140, 76, -19);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString(gameshop.texts[87], 88 - font.stringWidth(gameshop.texts[87]) / 2,
                                70 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString(gameshop.texts[88], 28, 88 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString(gameshop.texts[89], 28, 106 + gameshop.textOffset, 0x20 | 4);
                        // The label is drawn emphasisLevel + 1 times, each copy 1 px further
                        // right, to thicken it. Example: level 2 draws copies at x 110, 111 and
                        // 112.
                        for (int i = 0; i <= gameshop.emphasisLevel; i++) {
                            graphics.drawString("\u975e\u5e38", 110 + i, 106 + gameshop.textOffset, 0x20 | 4);
                        }
                        graphics.setColor(141, 202, 32);
                        graphics.fillRect(72, 109 + owner.highlightOffset, 30, 18);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString("\u51b3\u5b9a", 72, 126 + gameshop.textOffset, 0x20 | 4);
                    }
                    if (gameshop.screen == 5) {
                        if (gameshop.fullRedraw) {
                            drawBackground(graphics);
                        }
                        owner.drawDialog(graphics, 140, 130, -19);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString("\u901f\u5ea6\u8c03\u8282", 55, 44 + gameshop.textOffset, 0x20 | 4);
                        graphics.setColor(141, 202, 32);
                        // The pageIndex 0 or 1 highlight sits 36 px apart.
                        graphics.fillRect(54 + 36 * gameshop.pageIndex, 47 + owner.highlightOffset, 30, 17);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString("\u9ad8\u901f \u666e\u901a", 54, 64 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString("\u9ad8\u901f\u65f6\u6709\u65f6", 36, 81 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString("\u4f1a\u51fa\u73b0\u95ee\u9898", 36, 98 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString("\u6b64\u65f6\u8bf7\u7528", 36, 115 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString("\u666e\u901a\u901f\u5ea6\u73a9", 36, 132 + gameshop.textOffset, 0x20 | 4);
                        graphics.setColor(141, 202, 32);
                        graphics.fillRect(72, 134 + owner.highlightOffset, 30, 17);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString("\u51b3\u5b9a", 72, 151 + gameshop.textOffset, 0x20 | 4);
                    }
                    if (gameshop.screen == 6) {
                        if (gameshop.fullRedraw) {
                            drawBackground(graphics);
                        }
                        for (int i = 4; i >= 0; i--) {
                            if (i >= 1) {
                                graphics.setColor(0);
                            } else {
                                graphics.setColor(255, 255, 255);
                            }
                            graphics.drawString(gameshop.texts[90], 2 + gameshop.outlineDx[i],
                                    180 + gameshop.outlineDy[i] + gameshop.textOffset, 0x20 | 4);
                        }
                    }
                    if (gameshop.screen == 7) {
                        if (gameshop.fullRedraw) {
                            drawBackground(graphics);
                        }
                        owner.drawDialog(graphics, 140, 95, 0);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString(gameshop.texts[91], 30, 61 + gameshop.textOffset, 0x20 | 4);
                        graphics.setColor(255, 255, 255);
                        graphics.fillRect(19, 67, 28, 27);
                        graphics.setColor(0, 0, 0);
                        graphics.drawRect(19, 67, 29, 28);
                        graphics.setColor(128, 128, 128);
                        graphics.drawRect(19, 67, 28, 27);
                        // slotFacility[selectedSlot] must be non-negative here, because it indexes
                        // facilityImages and facilityData.
                        graphics.drawImage(gameshop.facilityImages[gameshop.slotFacility[gameshop.selectedSlot]], 23, 67,
                                0x10 | 4);
                        System.out.println("4855");
                        graphics.setColor(0, 0, 0);
                        int lineShift = 0;
                        // Types up to 4 show facilityData[2] ending at x 150 under texts[92].
                        // Types 6 and 8 use texts[93], and type 9 uses texts[94]; both of those
                        // end at x 115.
                        if (gameshop.slotFacility[gameshop.selectedSlot] <= 4) {
                            graphics.drawString(gameshop.texts[92], 50, 98 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(new StringBuffer()
                                    .append(gameshop.facilityData[2][gameshop.slotFacility[gameshop.selectedSlot]])
                                    .append("").toString(),
                                    150 - font.stringWidth(new StringBuffer()
                                    .append(gameshop.facilityData[2][gameshop.slotFacility[gameshop.selectedSlot]])
                                    .append("").toString()),
                                    98 + gameshop.textOffset, 0x20 | 4);
                        }
                        if (gameshop.slotFacility[gameshop.selectedSlot] == 6
                                || gameshop.slotFacility[gameshop.selectedSlot] == 8) {
                            graphics.drawString(gameshop.texts[93], 50, 96 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(new StringBuffer().append("")
                                    .append(gameshop.facilityData[2][gameshop.slotFacility[gameshop.selectedSlot]])
                                    .toString(),
                                    115 - font.stringWidth(new StringBuffer().append("")
                                    .append(gameshop.facilityData[2][gameshop.slotFacility[gameshop.selectedSlot]])
                                    .toString()), 98 + gameshop.textOffset, 0x20 | 4);
                        }
                        if (gameshop.slotFacility[gameshop.selectedSlot] == 9) {
                            graphics.drawString(gameshop.texts[94], 50, 96 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(new StringBuffer().append("")
                                    .append(gameshop.facilityData[2][gameshop.slotFacility[gameshop.selectedSlot]])
                                    .toString(),
                                    115 - font.stringWidth(new StringBuffer().append("")
                                    .append(gameshop.facilityData[2][gameshop.slotFacility[gameshop.selectedSlot]])
                                    .toString()), 98 + gameshop.textOffset, 0x20 | 4);
                        }
                        // Types 5 and 7 have no value row, so the name moves 7 px down to fill the
                        // gap.
                        if (gameshop.slotFacility[gameshop.selectedSlot] == 5
                                || gameshop.slotFacility[gameshop.selectedSlot] == 7) {
                            lineShift = 7;
                        }
                        // The facility name is texts[307 + type], the same index the purchase
                        // pages use.
                        graphics.drawString(gameshop.texts[307 + gameshop.slotFacility[gameshop.selectedSlot]], 50,
                                81 + lineShift + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString(gameshop.texts[95], 21, 115 + gameshop.textOffset, 0x20 | 4);
                        // facilityData[1] is shown as a per-month amount.
                        graphics.drawString(new StringBuffer().append("")
                                .append(owner.formatMoney(
                                gameshop.facilityData[1][gameshop.slotFacility[gameshop.selectedSlot]]))
                                .append("/\u6708").toString(),
                                155 - font.stringWidth(new StringBuffer().append("")
                                .append(owner.formatMoney(
                                gameshop.facilityData[1][gameshop.slotFacility[gameshop.selectedSlot]]))
                                .append("/\u6708").toString()), 115 + gameshop.textOffset, 0x20 | 4);
                        graphics.setColor(141, 202, 32);
                        graphics.fillRect(73, 115 + owner.highlightOffset, 30, 17);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString(gameshop.texts[96], 73, 132 + gameshop.textOffset, 0x20 | 4);
                    }
                    if (gameshop.screen == 8) {
                        if (gameshop.fullRedraw) {
                            drawBackground(graphics);
                        }
                        owner.drawDialog(graphics, 140, 88, 0);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString(gameshop.texts[97], 72, 64 + gameshop.textOffset, 0x20 | 4);
                        // Clip at x 155 so the six sprites stay inside the dialog.
                        graphics.setClip(0, 0, 155, 204);
                        for (int i = 0; i <= 5; i++) {
                            // For these non-negative i, i - i/4*4 equals i % 4. The sprites use
                            // sets 0,1,2,3,0,1, all image 3, spaced 10 px apart.
                            graphics.drawImage(gameshop.customerSprites[i - i / 4 * 4][3], 92 + i * 10, 115, 0x10 | 4);
                        }
                        graphics.setClip(0, 0, 176, 204);
                        for (int i = 0; i <= 2; i++) {
                            // Up to three lines, stopping at lastLine.
                            if (i <= gameshop.lastLine) {
                                graphics.drawString(gameshop.lines[i], 23, 84 + 18 * i + gameshop.textOffset, 0x20 | 4);
                            }
                        }
                    }
                    if (gameshop.screen == 9) {
                        if (gameshop.fullRedraw) {
                            drawBackground(graphics);
                            drawList(graphics);
                        }
                        owner.drawDialog(graphics, 140, 125, -19);
                        graphics.drawString(gameshop.itemNames[gameshop.itemList[gameshop.listTop + gameshop.listRow]],
                                84 - font.stringWidth(gameshop.itemNames[gameshop.itemList[gameshop.listTop
                                + gameshop.listRow]]) / 2,
                                47 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString("\u5b9a\u4ef7", 22, 66 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString(new StringBuffer().append("")
                                .append(owner.formatMoney(
                                gameshop.itemData[12][gameshop.itemList[gameshop.listTop + gameshop.listRow]]))
                                .toString(),
                                130 - font.stringWidth(new StringBuffer().append("")
                                .append(owner.formatMoney(
                                gameshop.itemData[12][gameshop.itemList[gameshop.listTop + gameshop.listRow]]))
                                .toString()),
                                66 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString("\u539f\u4ef7", 22, 84 + gameshop.textOffset, 0x20 | 4);
                        // Price is itemData[13] minus itemData[22] times the level in
                        // itemData[18]. Example: 500 - 20*2 = 460. The same formula is used on
                        // screens 10 and 13.
                        graphics.drawString(new StringBuffer().append("")
                                .append(owner.formatMoney(
                                gameshop.itemData[13][gameshop.itemList[gameshop.listTop + gameshop.listRow]]
                                - gameshop.itemData[22][gameshop.itemList[gameshop.listTop + gameshop.listRow]]
                                * gameshop.itemData[18][gameshop.itemList[gameshop.listTop + gameshop.listRow]]))
                                .toString(),
                                130 - font.stringWidth(new StringBuffer().append("")
                                .append(owner.formatMoney(
                                gameshop.itemData[13][gameshop.itemList[gameshop.listTop + gameshop.listRow]]
                                - gameshop.itemData[22][gameshop.itemList[gameshop.listTop + gameshop.listRow]]
                                * gameshop.itemData[18][gameshop.itemList[gameshop.listTop + gameshop.listRow]]))
                                .toString()), 84 + gameshop.textOffset,
                                0x20 | 4);
                        graphics.drawString("\u5723\u7269\u7b49\u7ea7", 22, 101 + gameshop.textOffset, 0x20 | 4);
                        // The level is stored from 0 and shown from Lv.1.
                        graphics.drawString(new StringBuffer().append("Lv.")
                                .append(gameshop.itemData[18][gameshop.itemList[gameshop.listTop + gameshop.listRow]] + 1)
                                .toString(), 106,
                                101 + gameshop.textOffset, 0x20 | 4);
                        graphics.setColor(255, 0, 0);
                        graphics.fillRect(20, 103, 131, 45);
                        graphics.setColor(0, 0, 0);
                        // Below level 4 the gain of the next level is shown. From level 4 on,
                        // texts 197 and 198 replace it.
                        if (gameshop.itemData[18][gameshop.itemList[gameshop.listTop + gameshop.listRow]] < 4) {
                            graphics.drawString(gameshop.texts[101], 23, 121 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(gameshop.texts[102], 23, 140 + gameshop.textOffset, 0x20 | 4);
                            // The gain is itemData[20] + itemData[21]*level - itemData[19].
                            // Example: 10 + 5*1 - 8 = 7.
                            graphics.drawString(new StringBuffer().append("")
                                    .append(gameshop.itemData[20][gameshop.itemList[gameshop.listTop + gameshop.listRow]]
                                    + gameshop.itemData[21][gameshop.itemList[gameshop.listTop + gameshop.listRow]]
                                    * gameshop.itemData[18][gameshop.itemList[gameshop.listTop + gameshop.listRow]]
                                    - gameshop.itemData[19][gameshop.itemList[gameshop.listTop + gameshop.listRow]])
                                    .toString(),
                                    149 - font.stringWidth(new StringBuffer().append("")
                                    .append(gameshop.itemData[20][gameshop.itemList[gameshop.listTop + gameshop.listRow]]
                                    + gameshop.itemData[21][gameshop.itemList[gameshop.listTop + gameshop.listRow]]
                                    * gameshop.itemData[18][gameshop.itemList[gameshop.listTop + gameshop.listRow]]
                                    - gameshop.itemData[19][gameshop.itemList[gameshop.listTop + gameshop.listRow]])
                                    .toString()),
                                    140 + gameshop.textOffset, 0x20 | 4);
                        } else {
                            graphics.drawString(gameshop.texts[197], 23, 121 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(gameshop.texts[198], 23, 140 + gameshop.textOffset, 0x20 | 4);
                        }
                    }
                    if (gameshop.screen == 10) {
                        if (gameshop.fullRedraw) {
                            drawBackground(graphics);
                            drawList(graphics);
                        }
                        owner.drawDialog(graphics, 140, 95, 0);
                        graphics.drawString(gameshop.texts[99], 46, 61 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString(gameshop.texts[100], 26, 82 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString(new StringBuffer().append("")
                                .append(owner.formatMoney(
                                gameshop.itemData[13][gameshop.itemList[gameshop.listTop + gameshop.listRow]]
                                - gameshop.itemData[22][gameshop.itemList[gameshop.listTop + gameshop.listRow]]
                                * gameshop.itemData[18][gameshop.itemList[gameshop.listTop + gameshop.listRow]]))
                                .toString(),
                                150 - font.stringWidth(new StringBuffer().append("")
                                .append(owner.formatMoney(
                                gameshop.itemData[13][gameshop.itemList[gameshop.listTop + gameshop.listRow]]
                                - gameshop.itemData[22][gameshop.itemList[gameshop.listTop + gameshop.listRow]]
                                * gameshop.itemData[18][gameshop.itemList[gameshop.listTop + gameshop.listRow]]))
                                .toString()), 82 + gameshop.textOffset,
                                0x20 | 4);
                        graphics.setColor(141, 202, 32);
                        // pageIndex is the digit being edited; each step moves the cursor 8 px
                        // left, from x 125 for the ones digit.
                        graphics.fillRect(125 - gameshop.pageIndex * 8, 86 + owner.highlightOffset, 6, 15);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString("\u9700\u6c42\u6570\u91cf", 26, 101 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString("\u4e2a", 138, 101 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString(new StringBuffer().append(gameshop.quantity).append("").toString(),
                                131 - font.stringWidth(new StringBuffer().append(gameshop.quantity).append("")
                                .toString()),
                                101 + gameshop.textOffset, 0x20 | 4);
                        // Arrow marks around the quantity digit
                        for (int i = 0; i <= 2; i++) {
                            graphics.drawLine(127 - i - gameshop.pageIndex * 8, 84 + i, 127 + i - gameshop.pageIndex * 8,
                                    84 + i);
                            graphics.drawLine(127 - i - gameshop.pageIndex * 8, 106 - i, 127 + i - gameshop.pageIndex * 8,
                                    106 - i);
                            // The side arrows stay at fixed x whichever digit is selected.
                            graphics.drawLine(133 + i, 93 + i, 133 + i, 97 - i);
                            graphics.drawLine(106 - i, 93 + i, 106 - i, 97 - i);
                        }
                        graphics.drawString("\u5408\u8ba1", 26, 119 + gameshop.textOffset, 0x20 | 4);
                        // Total equals quantity times the unit price above. Example: 12 at 460
                        // gives 5520.
                        graphics.drawString(new StringBuffer().append("")
                                .append(owner.formatMoney(gameshop.quantity
                                * (gameshop.itemData[13][gameshop.itemList[gameshop.listTop + gameshop.listRow]]
                                - gameshop.itemData[22][gameshop.itemList[gameshop.listTop + gameshop.listRow]]
                                * gameshop.itemData[18][gameshop.itemList[gameshop.listTop + gameshop.listRow]])))
                                .toString(),
                                150 - font.stringWidth(new StringBuffer().append("")
                                .append(owner.formatMoney(gameshop.quantity
                                * (gameshop.itemData[13][gameshop.itemList[gameshop.listTop + gameshop.listRow]]
                                - gameshop.itemData[22][gameshop.itemList[gameshop.listTop + gameshop.listRow]]
                                * gameshop.itemData[18][gameshop.itemList[gameshop.listTop + gameshop.listRow]])))
                                .toString()),
                                120 + gameshop.textOffset, 0x20 | 4);
                        graphics.setColor(141, 202, 32);
                        graphics.fillRect(71, 115 + owner.highlightOffset, 30, 17);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString(gameshop.texts[104], 71, 132 + gameshop.textOffset, 0x20 | 4);
                    }
                    if (gameshop.screen == 11) {
                        if (gameshop.fullRedraw) {
                            drawBackground(graphics);
                        }
                        owner.drawDialog(graphics, 140, 124, -14);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString(new StringBuffer().append(gameshop.texts[105]).append(gameshop.pageIndex + 1)
                                .append("/").append(gameshop.pageCount).toString(),
                                84 - font.stringWidth(new StringBuffer().append(gameshop.texts[105])
                                .append(gameshop.pageIndex + 1).append("/").append(gameshop.pageCount).toString()) / 2,
                                46 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawImage(gameshop.leftArrow, 26, 34, 0x10 | 4);
                        graphics.drawImage(gameshop.rightArrow, 139, 34, 0x10 | 4);
                        graphics.setColor(255, 255, 255);
                        graphics.fillRect(23, 53, 28, 27);
                        graphics.setColor(0, 0, 0);
                        graphics.drawRect(23, 53, 29, 28);
                        graphics.setColor(128, 128, 128);
                        graphics.drawRect(23, 53, 28, 27);
                        // pageIds[pageIndex] is the facility type shown on this purchase page.
                        graphics.drawImage(gameshop.facilityImages[gameshop.pageIds[gameshop.pageIndex]], 26, 54,
                                0x10 | 4);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString(gameshop.texts[307 + gameshop.pageIds[gameshop.pageIndex]], 56,
                                66 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString(new StringBuffer().append("")
                                .append(owner.formatMoney(gameshop.facilityData[0][gameshop.pageIds[gameshop.pageIndex]]))
                                .toString(),
                                120 - font.stringWidth(new StringBuffer().append("")
                                .append(owner.formatMoney(gameshop.facilityData[0][gameshop.pageIds[gameshop.pageIndex]]))
                                .toString()),
                                81 + gameshop.textOffset, 0x20 | 4);
                        // Three description lines per type start at texts[318 + type*3]. Example:
                        // type 2 uses texts 324..326.
                        graphics.drawString(gameshop.texts[318 + gameshop.pageIds[gameshop.pageIndex] * 3 + 0], 23,
                                98 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString(gameshop.texts[318 + gameshop.pageIds[gameshop.pageIndex] * 3 + 1], 23,
                                115 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString(gameshop.texts[318 + gameshop.pageIds[gameshop.pageIndex] * 3 + 2], 23,
                                132 + gameshop.textOffset, 0x20 | 4);
                        graphics.setColor(141, 202, 32);
                        graphics.fillRect(72, 134 + owner.highlightOffset, 30, 16);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString("\u786e\u5b9a", 72, 150 + gameshop.textOffset, 0x20 | 4);
                    }
                    if (gameshop.screen == 12) {
                        if (gameshop.fullRedraw) {
                            drawBackground(graphics);
                            drawList(graphics);
                        }
                        graphics.setColor(231, 228, 220);
                        graphics.fillRect(95, 56, 66, 88);
                        graphics.setColor(141, 202, 32);
                        // The highlight moves 17 px per choice from y 58, over five rows.
                        graphics.fillRect(96, 58 + owner.highlightOffset + gameshop.choice * 17, 65, 17);
                        graphics.setColor(0, 0, 0);
                        graphics.drawRect(95, 56, 67, 89);
                        graphics.drawString(gameshop.texts[106], 97, 74 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString(gameshop.texts[107], 97, 91 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString(gameshop.texts[108], 97, 125 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString(gameshop.texts[109], 97, 142 + gameshop.textOffset, 0x20 | 4);
                        graphics.setColor(128, 128, 128);
                        graphics.drawRect(95, 56, 66, 88);
                        // A positive itemData[5] covers the left side with a notice box.
                        if (gameshop.itemData[5][gameshop.itemList[gameshop.listTop + gameshop.listRow]] > 0) {
                            graphics.setColor(198, 200, 220);
                            graphics.fillRect(23, 56, 71, 55);
                            graphics.setColor(0);
                            graphics.drawRect(23, 56, 71, 55);
                            graphics.setColor(255, 0, 0);
                            graphics.drawString(gameshop.texts[110], 25, 75 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString("\u76ee\u524d", 25, 92 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString("\u65e0\u6cd5\u9884\u5236", 25, 109 + gameshop.textOffset, 0x20 | 4);
                        }
                        // A positive itemData[3] means an order is on its way; its count comes
                        // from itemData[4].
                        if (gameshop.itemData[3][gameshop.itemList[gameshop.listTop + gameshop.listRow]] > 0) {
                            graphics.setColor(198, 200, 220);
                            graphics.fillRect(23, 101, 71, 40);
                            graphics.setColor(0);
                            graphics.drawRect(23, 101, 71, 40);
                            graphics.setColor(0);
                            String arrival = "";
                            int eras = gameshop.itemData[3][gameshop.itemList[gameshop.listTop + gameshop.listRow]];
                            // Up to hour 5, one era fewer is counted as remaining.
                            if (gameshop.playerData[3] <= 5) {
                                eras--;
                            }
                            // After the adjustment, 0, 1 and 2 or more each pick their own label.
                            // A negative count leaves the label empty.
                            if (eras == 0) {
                                arrival = "\u672c\u7eaa\u5185";
                            }
                            if (eras == 1) {
                                arrival = "\u4e0b\u7eaa\u5185";
                            } else if (eras >= 2) {
                                arrival = "\u4e0b\u4e0b\u7eaa\u5185";
                            }
                            graphics.drawString(arrival, 25, 120 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(new StringBuffer()
                                    .append(gameshop.itemData[4][gameshop.itemList[gameshop.listTop + gameshop.listRow]])
                                    .append("\u4e2a\u5230\u4f4d").toString(), 25, 137 + gameshop.textOffset, 0x20 | 4);
                            // The middle menu row reads texts[113] while an order is pending and
                            // texts[114] otherwise.
                            graphics.drawString(gameshop.texts[113], 97, 108 + gameshop.textOffset, 0x20 | 4);
                        } else {
                            graphics.setColor(0);
                            graphics.drawString(gameshop.texts[114], 97, 108 + gameshop.textOffset, 0x20 | 4);
                        }
                    }
                    if (gameshop.screen == 13) {
                        if (gameshop.fullRedraw) {
                            drawBackground(graphics);
                        }
                        owner.drawDialog(graphics, 140, 113, 0);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString(new StringBuffer().append(gameshop.texts[115]).append(gameshop.pageIndex + 1)
                                .append("/").append(gameshop.pageCount).toString(),
                                88 - font.stringWidth(new StringBuffer().append(gameshop.texts[115])
                                .append(gameshop.pageIndex + 1).append("/").append(gameshop.pageCount).toString()) / 2,
                                53 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawImage(gameshop.leftArrow, 30, 40, 0x10 | 4);
                        graphics.drawImage(gameshop.rightArrow, 137, 40, 0x10 | 4);
                        graphics.drawString(gameshop.itemNames[gameshop.pageIds[gameshop.pageIndex]],
                                88 - font.stringWidth(gameshop.itemNames[gameshop.pageIds[gameshop.pageIndex]]) / 2,
                                71 + gameshop.textOffset,
                                0x20 | 4);
                        graphics.drawString("\u5b9a\u4ef7", 32, 89 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString(new StringBuffer().append("")
                                .append(owner.formatMoney(gameshop.itemData[12][gameshop.pageIds[gameshop.pageIndex]]))
                                .toString(),
                                135 - font.stringWidth(new StringBuffer().append("")
                                .append(owner.formatMoney(gameshop.itemData[12][gameshop.pageIds[gameshop.pageIndex]]))
                                .toString()),
                                89 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString("\u539f\u4ef7", 32, 107 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString(new StringBuffer().append("")
                                .append(owner.formatMoney(gameshop.itemData[13][gameshop.pageIds[gameshop.pageIndex]]
                                - gameshop.itemData[22][gameshop.pageIds[gameshop.pageIndex]]
                                * gameshop.itemData[18][gameshop.pageIds[gameshop.pageIndex]]))
                                .toString(),
                                135 - font.stringWidth(new StringBuffer().append("")
                                .append(owner.formatMoney(gameshop.itemData[13][gameshop.pageIds[gameshop.pageIndex]]
                                - gameshop.itemData[22][gameshop.pageIds[gameshop.pageIndex]]
                                * gameshop.itemData[18][gameshop.pageIds[gameshop.pageIndex]]))
                                .toString()), 107 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString("\u5723\u7269\u4ecb\u7ecd", 32, 125 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString(new StringBuffer().append("Lv.")
                                .append(gameshop.itemData[18][gameshop.pageIds[gameshop.pageIndex]] + 1).toString(), 111,
                                125 + gameshop.textOffset, 0x20 | 4);
                        graphics.setColor(141, 202, 32);
                        graphics.fillRect(68, 126 + owner.highlightOffset, 32, 18);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString("\u51b3\u5b9a", 68, 143 + gameshop.textOffset, 0x20 | 4);
                    }
                    // Message dialog
                    if (gameshop.screen == 15) {
                        if (gameshop.fullRedraw) {
                            drawBackground(graphics);
                            if (gameshop.dialogOverList) {
                                drawList(graphics);
                                gameshop.dialogOverList = false;
                            }
                        }
                        owner.drawDialog(graphics, 166, 89, 0);
                        graphics.drawString(gameshop.texts[234], 73, 64 + gameshop.textOffset, 0x20 | 4);
                        // && binds tighter than ||, so this covers ids 0..2 and 6..21. Each id has
                        // two lines at texts[238 + id*2] and the next index. Example: id 7 uses
                        // texts 252 and 253.
                        if (gameshop.messageId <= 2 || gameshop.messageId >= 6 && gameshop.messageId <= 21) {
                            graphics.drawString(gameshop.texts[238 + gameshop.messageId * 2],
                                    84 - font.stringWidth(gameshop.texts[238 + gameshop.messageId * 2]) / 2,
                                    84 + gameshop.textOffset,
                                    0x20 | 4);
                            graphics.drawString(gameshop.texts[239 + gameshop.messageId * 2],
                                    84 - font.stringWidth(gameshop.texts[239 + gameshop.messageId * 2]) / 2,
                                    103 + gameshop.textOffset,
                                    0x20 | 4);
                        }
                        // Ids 3..5 show only the first of their pair, at 244, 246 and 248, placed
                        // at a fixed x.
                        if (gameshop.messageId == 3) {
                            graphics.drawString(gameshop.texts[244], 36, 88 + gameshop.textOffset, 0x20 | 4);
                        }
                        if (gameshop.messageId == 4) {
                            graphics.drawString(gameshop.texts[246], 60, 88 + gameshop.textOffset, 0x20 | 4);
                        }
                        if (gameshop.messageId == 5) {
                            graphics.drawString(gameshop.texts[248], 63, 88 + gameshop.textOffset, 0x20 | 4);
                        }
                        // Ids 22 and 23 name the power in selectedPower. Ids 24 and 25 below use
                        // powerIndex instead.
                        if (gameshop.messageId == 22) {
                            graphics.drawString(new StringBuffer().append(gameshop.empireNames[gameshop.selectedPower])
                                    .append("\u5e1d\u56fd").toString(),
                                    84 - font.stringWidth(new StringBuffer()
                                    .append(gameshop.empireNames[gameshop.selectedPower])
                                    .append("\u5e1d\u56fd").toString()) / 2, 84 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(new StringBuffer().append(gameshop.quantity)
                                    .append("\u83b7\u53d6\u653f\u6743").toString(),
                                    84 - font.stringWidth(new StringBuffer().append(gameshop.quantity)
                                    .append("\u83b7\u53d6\u653f\u6743").toString()) / 2, 103 + gameshop.textOffset,
                                    0x20 | 4);
                        }
                        if (gameshop.messageId == 23) {
                            graphics.drawString(new StringBuffer().append(gameshop.empireNames[gameshop.selectedPower])
                                    .append("\u5e1d\u56fd").toString(),
                                    84 - font.stringWidth(new StringBuffer()
                                    .append(gameshop.empireNames[gameshop.selectedPower])
                                    .append("\u5e1d\u56fd").toString()) / 2, 84 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(new StringBuffer().append(gameshop.quantity)
                                    .append("\u51fa\u8ba9\u653f\u6743").toString(),
                                    84 - font.stringWidth(new StringBuffer().append(gameshop.quantity)
                                    .append("\u51fa\u8ba9\u653f\u6743").toString()) / 2, 103 + gameshop.textOffset,
                                    0x20 | 4);
                        }
                        if (gameshop.messageId == 24) {
                            graphics.drawString(new StringBuffer().append("\u6ca1\u6709")
                                    .append(gameshop.empireNames[gameshop.powerIndex]).append("\u5e1d\u56fd\u7684")
                                    .toString(),
                                    84 - font.stringWidth(new StringBuffer().append("\u6ca1\u6709")
                                    .append(gameshop.empireNames[gameshop.powerIndex]).append("\u5e1d\u56fd\u7684")
                                    .toString()) / 2,
                                    84 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString("\u653f\u6743", 36, 103 + gameshop.textOffset, 0x20 | 4);
                        }
                        if (gameshop.messageId == 25) {
                            graphics.drawString(new StringBuffer().append(gameshop.empireNames[gameshop.powerIndex])
                                    .append("\u5e1d\u56fd\u7684\u653f\u6743").toString(),
                                    84 - font.stringWidth(new StringBuffer()
                                    .append(gameshop.empireNames[gameshop.powerIndex])
                                    .append("\u516c\u53f8\u7684\u80a1\u4efd").toString()) / 2,
                                    84 + gameshop.textOffset,
                                    0x20 | 4);
                            graphics.drawString(gameshop.texts[283], 30, 103 + gameshop.textOffset, 0x20 | 4);
                        }
                        if (gameshop.messageId == 26) {
                            graphics.drawString("\u73b0\u5728\u80fd\u4ea4\u6362\u7684\u5723\u7269",
                                    88 - font.stringWidth("\u73b0\u5728\u80fd\u4ea4\u6362\u7684\u5723\u7269") / 2,
                                    84 + gameshop.textOffset, 0x20 | 4);
                            // The limit comes from tradeLimits[playerData[6] - 1], so the star
                            // level must be at least 1.
                            graphics.drawString(new StringBuffer().append("\u6570\u91cf\u5230")
                                    .append(gameshop.tradeLimits[gameshop.playerData[6] - 1])
                                    .append("\u79cd\u4e3a\u6b62").toString(),
                                    88 - font.stringWidth(new StringBuffer().append("\u6570\u91cf\u5230")
                                    .append(gameshop.tradeLimits[gameshop.playerData[6] - 1])
                                    .append("\u79cd\u4e3a\u6b62").toString())
                                    / 2, 103 + gameshop.textOffset, 0x20 | 4);
                        }
                        if (gameshop.messageId == 27) {
                            // Progress dots while the application is pending
                            String text = "\u6b63\u5728\u7533\u8bf7";
                            // Adds one dot per step from 0 through applyProgress, capped at eight.
                            // Example: progress 3 gives four dots.
                            for (int i = 0; i <= gameshop.applyProgress; i++) {
                                if (i < 8) {
                                    text = new StringBuffer().append(text).append(".").toString();
                                }
                            }
                            graphics.drawString(text, 42, 84 + gameshop.textOffset, 0x20 | 4);
                            // The second line appears from progress 9 on, and the OK button from
                            // 10.
                            if (gameshop.applyProgress >= 9) {
                                graphics.drawString(gameshop.texts[285], 42, 103 + gameshop.textOffset, 0x20 | 4);
                            }
                        }
                        if (gameshop.messageId == 28) {
                            int total = 0;
                            // Sums powerHoldings row 0 times row 4 over the first pageCount
                            // entries of pageIds.
                            for (int n = 0; n < gameshop.pageCount; n++) {
                                total += gameshop.powerHoldings[0][gameshop.pageIds[n]]
                                        * gameshop.powerHoldings[4][gameshop.pageIds[n]];
                            }
                            graphics.drawString(gameshop.texts[286], 42, 84 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(new StringBuffer().append("").append(owner.formatMoney(total))
                                    .append("\u7f8e\u5143").toString(),
                                    84 - font.stringWidth(new StringBuffer().append("").append(owner.formatMoney(total))
                                    .append("\u7f8e\u5143").toString()) / 2, 103 + gameshop.textOffset, 0x20 | 4);
                        }
                        if (gameshop.messageId == 29) {
                            String line1 = "\u4e0d\u80fd\u6ee1\u8db3";
                            graphics.drawString(line1, 88 - font.stringWidth(line1) / 2, 84 + gameshop.textOffset,
                                    0x20 | 4);
                            String line2 = new StringBuffer().append("\u6210\u4e3a").append(gameshop.playerData[6] + 1)
                                    .append("\u661f\u7ea7\u7684\u6761\u4ef6").toString();
                            graphics.drawString(line2, 88 - font.stringWidth(line2) / 2, 103 + gameshop.textOffset,
                                    0x20 | 4);
                        }
                        if (gameshop.messageId == 30) {
                            String line1 = "\u5df2\u7ecf\u8fbe\u5230\u6210\u4e3a";
                            graphics.drawString(line1, 88 - font.stringWidth(line1) / 2, 84 + gameshop.textOffset,
                                    0x20 | 4);
                            String line2 = new StringBuffer().append(gameshop.playerData[6] + 1)
                                    .append("\u661f\u7ea7\u7684\u6761\u4ef6\u4e86").toString();
                            graphics.drawString(line2, 88 - font.stringWidth(line2) / 2, 103 + gameshop.textOffset,
                                    0x20 | 4);
                        }
                        if (gameshop.messageId == 31) {
                            graphics.drawString(new StringBuffer().append("\u4ece")
                                    .append(gameshop.empireNames[gameshop.itemData[14][gameshop.playerData[19]]])
                                    .append("\u5e1d\u56fd")
                                    .toString(),
                                    83 - font.stringWidth(new StringBuffer()
                                    .append(gameshop.empireNames[gameshop.itemData[14][gameshop.playerData[19]]])
                                    .append("\u4ece\u5e1d\u56fd").toString()) / 2, 84 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString("\u7684\u4fe1\u51fd\u5df2\u6536\u5230", 36, 103 + gameshop.textOffset,
                                    0x20 | 4);
                        }
                        if (gameshop.messageId == 32) {
                            graphics.drawString("\u8fc4\u4eca\u4e3a\u6b62\u7684\u5e73\u5747\u53d6", 23,
                                    84 + gameshop.textOffset, 0x20 | 4);
                            // Shows row 1 divided by row 0, truncated. Example: 1050 / 4 shows
                            // 262.
                            graphics.drawString(new StringBuffer().append(gameshop.texts[293])
                                    .append(gameshop.powerHoldings[1][gameshop.pageIds[gameshop.powerIndex]]
                                    / gameshop.powerHoldings[0][gameshop.pageIds[gameshop.powerIndex]]).toString(), 23,
                                    100 + gameshop.textOffset,
                                    0x20 | 4);
                            graphics.drawString("\u7f8e\u5143", 23, 116 + gameshop.textOffset, 0x20 | 4);
                        }
                        if (gameshop.messageId == 33) {
                            graphics.drawString(new StringBuffer().append(gameshop.texts[295])
                                    .append(gameshop.itemNames[gameshop.noticeItem]).toString(),
                                    83 - font.stringWidth(new StringBuffer().append(gameshop.texts[295])
                                    .append(gameshop.itemNames[gameshop.noticeItem]).toString()) / 2,
                                    84 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(gameshop.texts[296], 36, 103 + gameshop.textOffset, 0x20 | 4);
                        }
                        graphics.setColor(141, 202, 32);
                        // Ids 2, 6, 11, 12 and 34 ask for a yes or no. Every other id gets a
                        // single OK button.
                        if (gameshop.messageId != 2 && gameshop.messageId != 6 && gameshop.messageId != 11
                                && gameshop.messageId != 12 && gameshop.messageId != 34) {
                            // Id 27 hides its OK button until applyProgress reaches 10.
                            if (gameshop.messageId != 27 || gameshop.messageId == 27 && gameshop.applyProgress >= 10) {
                                graphics.fillRect(72, 115, 32, 17);
                                graphics.setColor(0, 0, 0);
                                graphics.drawString("\u4e86\u89e3", 72, 129 + gameshop.textOffset, 0x20 | 4);
                            }
                        } else {
                            // Yes / no choice
                            if (gameshop.confirmChoice == 0) {
                                graphics.fillRect(61, 109 + owner.highlightOffset, 16, 18);
                            } else {
                                graphics.fillRect(98, 109 + owner.highlightOffset, 16, 18);
                            }
                            graphics.setColor(0, 0, 0);
                            graphics.drawString(gameshop.texts[297], 58, 125 + gameshop.textOffset, 0x20 | 4);
                        }
                    }
                    // Era report pages
                    if (gameshop.screen == 18) {
                        if (gameshop.fullRedraw) {
                            drawBackground(graphics);
                        }
                        owner.drawFrame(graphics, 18, 50, 34);
                        owner.drawPanel(graphics, 18, 74, 34, 2, 0);
                        graphics.setColor(0, 0, 0);
                        for (int i = 4; i >= 0; i--) {
                            if (i >= 1) {
                                graphics.setColor(0);
                            } else {
                                graphics.setColor(255, 255, 255);
                            }
                            graphics.drawString(new StringBuffer().append(gameshop.playerData[0]).append("\u7eaa\u5143")
                                    .toString(),
                                    157 - font.stringWidth(new StringBuffer().append(gameshop.playerData[0])
                                    .append("\u7eaa\u5143").toString()) + gameshop.outlineDx[i],
                                    42 + gameshop.outlineDy[i] + gameshop.textOffset, 0x20 | 4);
                        }
                        graphics.setColor(0, 0, 0);
                        graphics.drawImage(gameshop.leftArrow, 22, 55, 0x10 | 4);
                        graphics.drawImage(gameshop.rightArrow, 149, 55, 0x10 | 4);
                        // The report has five pages, reportPage 0..4.
                        graphics.drawString(new StringBuffer().append(gameshop.texts[123]).append(gameshop.reportPage + 1)
                                .append("/5").toString(), 46, 67 + gameshop.textOffset, 0x20 | 4);
                        if (gameshop.reportPage == 0) {
                            graphics.drawString(gameshop.templeName, 88 - font.stringWidth(gameshop.templeName) / 2,
                                    88 + gameshop.textOffset, 0x20 | 4);
                            graphics.setColor(168, 168, 168);
                            graphics.drawString(gameshop.texts[302], 82, 105 + gameshop.textOffset, 0x20 | 4);
                            graphics.setColor(128, 128, 128);
                            graphics.drawLine(83, 106, 83, 136);
                            graphics.setColor(255, 255, 255);
                            graphics.drawLine(84, 106, 84, 136);
                            // Each star is drawn twice, blue 1 px right and then gold on top,
                            // spaced by the width of "*".
                            int starWidth = font.stringWidth("*");
                            for (int i = 0; i < gameshop.playerData[6]; i++) {
                                graphics.setColor(0, 109, 255);
                                graphics.drawString("*", 83 + i * starWidth, 105 + gameshop.textOffset, 0x20 | 4);
                                graphics.setColor(255, 195, 0);
                                graphics.drawString("*", 82 + i * starWidth, 105 + gameshop.textOffset, 0x20 | 4);
                            }
                            graphics.setColor(0, 0, 0);
                            graphics.drawString(new StringBuffer().append(gameshop.playerData[6]).append("\u661f")
                                    .toString(),
                                    23, 105 + gameshop.textOffset, 0x20 | 4);
                            int total = 0;
                            // Sums itemData[1] over the first playerData[24] - 1 entries of
                            // itemList, leaving out the last entry.
                            for (int n = 0; n < gameshop.playerData[24] - 1; n++) {
                                total += gameshop.itemData[1][gameshop.itemList[n]];
                            }
                            graphics.drawString(gameshop.texts[303], 94, 121 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(gameshop.texts[304], 88, 137 + gameshop.textOffset, 0x20 | 4);
                            // playerData[9] is shown divided by 10, truncated.
                            graphics.drawString(new StringBuffer().append(gameshop.playerData[9] / 10).append("")
                                    .toString(),
                                    146 - font.stringWidth(new StringBuffer().append(gameshop.playerData[9] / 10)
                                    .append("").toString()) / 2, 121 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(new StringBuffer().append(gameshop.playerData[12]).append("").toString(),
                                    146 - font.stringWidth(new StringBuffer().append(gameshop.playerData[12]).append("")
                                    .toString()) / 2, 137 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(gameshop.texts[305], 23, 121 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(gameshop.texts[306], 23, 137 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(new StringBuffer().append(total).append("").toString(),
                                    72 - font.stringWidth(new StringBuffer().append(total).append("").toString()) / 2,
                                    121 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(new StringBuffer().append(gameshop.salesCount).append("").toString(),
                                    72 - font.stringWidth(new StringBuffer().append(gameshop.salesCount).append("")
                                    .toString()) / 2, 137 + gameshop.textOffset, 0x20 | 4);
                        }
                        if (gameshop.reportPage == 1) {
                            graphics.drawString(gameshop.texts[124], 60, 88 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(gameshop.texts[125], 23, 104 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(gameshop.texts[126], 23, 121 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(gameshop.texts[127], 23, 138 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(new StringBuffer().append(owner.formatMoney(gameshop.expenses[0]))
                                    .append("\u5143").toString(),
                                    152 - font.stringWidth(new StringBuffer().append(owner.formatMoney(gameshop.expenses[0]))
                                    .append("\u5143").toString()), 104 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(new StringBuffer().append(owner.formatMoney(gameshop.expenses[1]))
                                    .append("\u5143").toString(),
                                    152 - font.stringWidth(new StringBuffer().append(owner.formatMoney(gameshop.expenses[1]))
                                    .append("\u5143").toString()), 121 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(new StringBuffer().append(owner.formatMoney(gameshop.expenses[2]))
                                    .append("\u5143").toString(),
                                    152 - font.stringWidth(new StringBuffer().append(owner.formatMoney(gameshop.expenses[2]))
                                    .append("\u5143").toString()), 138 + gameshop.textOffset, 0x20 | 4);
                        }
                        if (gameshop.reportPage == 2) {
                            // Bar chart of the last twelve values
                            graphics.drawString(gameshop.texts[128], 36, 88 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(gameshop.texts[129 + gameshop.chartType], 23, 105 + gameshop.textOffset,
                                    0x20 | 4);
                            graphics.drawString(new StringBuffer().append(gameshop.chartData[gameshop.chartType][0])
                                    .append("\u4e2a").toString(),
                                    154 - font.stringWidth(new StringBuffer().append(gameshop.chartData[gameshop.chartType][0])
                                    .append("\u4e2a").toString()), 105 + gameshop.textOffset, 0x20 | 4);
                            graphics.setColor(255, 255, 255);
                            graphics.fillRect(32, 108, 108, 25);
                            graphics.setColor(146, 219, 85);
                            graphics.drawLine(32, 116, 140, 116);
                            graphics.drawLine(32, 125, 140, 125);
                            graphics.setColor(0, 0, 0);
                            // The tallest of the 12 values sets the scale.
                            int maxValue = 0;
                            for (int n = 0; n <= 11; n++) {
                                if (maxValue < gameshop.chartData[gameshop.chartType][n]) {
                                    maxValue = gameshop.chartData[gameshop.chartType][n];
                                }
                            }
                            graphics.setColor(36, 146, 223);
                            // Value 0 is the rightmost bar at x 133, and each older value sits 9
                            // px further left. Bar height is value*23/max. Example: max 40 and
                            // value 20 give height 11 from y 122.
                            for (int n = 0; n <= 11; n++) {
                                // Only positive values draw, so max is at least that value and the
                                // division cannot be by zero.
                                if (gameshop.chartData[gameshop.chartType][n] > 0) {
                                    graphics.fillRect(133 - n * 9,
                                            133 - gameshop.chartData[gameshop.chartType][n] * 23 / maxValue, 6,
                                            gameshop.chartData[gameshop.chartType][n] * 23 / maxValue);
                                }
                            }
                            graphics.setColor(160, 160, 164);
                            graphics.drawRect(32, 108, 108, 25);
                        }
                        if (gameshop.reportPage == 3) {
                            graphics.drawString(gameshop.texts[132], 40, 88 + gameshop.textOffset, 0x20 | 4);
                            int holdingsValue = 0;
                            // Holdings value is the sum of price[n][0] times powerHoldings[0][n]
                            // over the first powerCount powers. The third row adds it to
                            // playerData[5].
                            for (int n = 0; n < gameshop.powerCount; n++) {
                                holdingsValue += gameshop.powerPrices[n][0] * gameshop.powerHoldings[0][n];
                            }
                            graphics.drawString(gameshop.texts[133], 23, 105 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(gameshop.texts[134], 23, 122 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(gameshop.texts[135], 23, 139 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(new StringBuffer().append(owner.formatMoney(gameshop.playerData[5]))
                                    .append("\u5143").toString(),
                                    153 - font.stringWidth(new StringBuffer().append(owner.formatMoney(gameshop.playerData[5]))
                                    .append("\u5143").toString()), 105 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(new StringBuffer().append(owner.formatMoney(holdingsValue)).append("\u5143")
                                    .toString(),
                                    153 - font.stringWidth(new StringBuffer().append(owner.formatMoney(holdingsValue))
                                    .append("\u5143").toString()), 122 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(new StringBuffer()
                                    .append(owner.formatMoney(gameshop.playerData[5] + holdingsValue))
                                    .append("\u5143").toString(),
                                    153 - font.stringWidth(new StringBuffer()
                                    .append(owner.formatMoney(gameshop.playerData[5] + holdingsValue))
                                    .append("\u5143").toString()), 139 + gameshop.textOffset, 0x20 | 4);
                        }
                        if (gameshop.reportPage == 4) {
                            // Line chart of total assets
                            graphics.drawString(gameshop.texts[136], 26, 88 + gameshop.textOffset, 0x20 | 4);
                            graphics.setColor(255, 255, 255);
                            graphics.fillRect(32, 96, 108, 34);
                            graphics.setColor(146, 219, 85);
                            graphics.drawLine(32, 104, 140, 104);
                            graphics.drawLine(32, 113, 140, 113);
                            graphics.drawLine(32, 122, 140, 122);
                            int holdingsValue = 0;
                            for (int n = 0; n < gameshop.powerCount; n++) {
                                holdingsValue += gameshop.powerPrices[n][0] * gameshop.powerHoldings[0][n];
                            }
                            // Drawing this page overwrites assetHistory[0] with the current total
                            // in units of 10000. Example: 1,234,567 stores 123.
                            gameshop.assetHistory[0] = (gameshop.playerData[5] + holdingsValue) / 10000;
                            int maxValue = 0;
                            for (int n = 0; n <= 11; n++) {
                                if (maxValue < gameshop.assetHistory[n]) {
                                    maxValue = gameshop.assetHistory[n];
                                }
                            }
                            graphics.setColor(36, 146, 223);
                            // Joins the 12 points from x 133 leftwards 9 px apart, at y = 129 -
                            // value*32/max. Example: max 200 and value 100 give y 113.
                            for (int n = 1; n <= 11; n++) {
                                graphics.drawLine(133 - n * 9, 129 - gameshop.assetHistory[n] * 32 / maxValue,
                                        133 - (n - 1) * 9, 129 - gameshop.assetHistory[n - 1] * 32 / maxValue);
                            }
                            // The current value also gets a 6-px bar at the right end.
                            if (gameshop.assetHistory[0] > 0) {
                                graphics.fillRect(133, 129 - gameshop.assetHistory[0] * 32 / maxValue, 6,
                                        gameshop.assetHistory[0] * 32 / maxValue);
                            }
                            graphics.setColor(160, 160, 164);
                            graphics.drawRect(32, 95, 108, 34);
                        }
                    }
                    if (gameshop.screen == 19) {
                        if (gameshop.fullRedraw) {
                            drawBackground(graphics);
                        }
                        owner.drawDialog(graphics, 140, 94, 0);
                        graphics.drawString(new StringBuffer().append(gameshop.texts[137]).append(gameshop.pageIndex + 1)
                                .append("/").append(gameshop.pageCount).toString(), 48, 61 + gameshop.textOffset,
                                0x20 | 4);
                        graphics.drawString(gameshop.missionNames[gameshop.pageIds[gameshop.pageIndex]],
                                64 - font.stringWidth(gameshop.missionNames[gameshop.pageIds[gameshop.pageIndex]]) / 2,
                                87 + gameshop.textOffset,
                                0x20 | 4);
                        graphics.drawImage(gameshop.leftArrow, 26, 49, 0x10 | 4);
                        graphics.drawImage(gameshop.rightArrow, 139, 49, 0x10 | 4);
                        graphics.drawString(gameshop.texts[138], 30, 114 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString(new StringBuffer()
                                .append(gameshop.missionData[0][gameshop.pageIds[gameshop.pageIndex]])
                                .append("\u4e07").toString(),
                                132 - font.stringWidth(new StringBuffer()
                                .append(gameshop.missionData[0][gameshop.pageIds[gameshop.pageIndex]]).append("\u4e07")
                                .toString()),
                                114 + gameshop.textOffset, 0x20 | 4);
                        // Adds missionData[0] for the first six missions whose row 2 is 1.
                        // missionData needs at least six columns.
                        int total = 0;
                        for (int n = 0; n < 6; n++) {
                            if (gameshop.missionData[2][n] == 1) {
                                total += gameshop.missionData[0][n];
                            }
                        }
                        graphics.drawString(gameshop.texts[139], 30, 131 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString(new StringBuffer().append(total).append("\u4e07").toString(),
                                132 - font.stringWidth(new StringBuffer().append(total).append("\u4e07").toString()),
                                131 + gameshop.textOffset, 0x20 | 4);
                        graphics.setColor(128, 128, 128);
                        graphics.drawLine(36, 116, 132, 116);
                        graphics.setColor(255, 255, 255);
                        graphics.drawLine(36, 117, 132, 117);
                        graphics.setColor(141, 202, 32);
                        // A chosen mission highlights the first option and any other the second.
                        if (gameshop.missionData[2][gameshop.pageIds[gameshop.pageIndex]] == 1) {
                            graphics.fillRect(110, 63 + owner.highlightOffset, 30, 17);
                        } else {
                            graphics.fillRect(110, 80 + owner.highlightOffset, 30, 17);
                        }
                        graphics.setColor(0, 0, 0);
                        graphics.drawString("\u505a", 116, 80 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString("\u4e0d\u505a", 110, 97 + gameshop.textOffset, 0x20 | 4);
                    }
                    if (gameshop.screen == 20) {
                        if (gameshop.fullRedraw) {
                            drawBackground(graphics);
                            drawList(graphics);
                        }
                        owner.drawDialog(graphics, 140, 106, 0);
                        // While playerData[34] is 0 the panel is drawn off-white and the lines
                        // below are greyed.
                        if (gameshop.playerData[34] == 0) {
                            graphics.setColor(245, 245, 235);
                        } else {
                            graphics.setColor(255, 255, 255);
                        }
                        graphics.fillRect(21, 81, 129, 50);
                        graphics.setColor(141, 202, 32);
                        // Choices 0..2 are highlighted only while no field is being edited, that
                        // is while playerData[33] is 0.
                        if (gameshop.choice == 0 && gameshop.playerData[33] == 0) {
                            graphics.fillRect(106, 64 + owner.highlightOffset, 36, 16);
                        }
                        if (gameshop.choice == 1 && gameshop.playerData[33] == 0) {
                            graphics.fillRect(120, 87 + owner.highlightOffset, 25, 15);
                        }
                        if (gameshop.choice == 2 && gameshop.playerData[33] == 0) {
                            graphics.fillRect(34, 111 + owner.highlightOffset, 25, 15);
                        }
                        if (gameshop.choice == 3) {
                            graphics.fillRect(70, 132 + owner.highlightOffset, 30, 17);
                        }
                        graphics.setColor(0, 0, 0);
                        graphics.drawString(gameshop.itemNames[gameshop.itemList[gameshop.listTop + gameshop.listRow]],
                                84 - font.stringWidth(gameshop.itemNames[gameshop.itemList[gameshop.listTop
                                + gameshop.listRow]]) / 2,
                                63 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString(gameshop.texts[140], 22, 81 + gameshop.textOffset, 0x20 | 4);
                        if (gameshop.playerData[34] == 0) {
                            graphics.drawString("\u4e0d\u505a", 106, 81 + gameshop.textOffset, 0x20 | 4);
                        } else {
                            graphics.drawString("  \u505a", 106, 81 + gameshop.textOffset, 0x20 | 4);
                        }
                        // playerData[33] 1 edits the first number and 2 the second. Each digit
                        // step moves the cursor and its up and down arrows 7 px left.
                        if (gameshop.playerData[33] > 0) {
                            // Digit cursor and arrows of the field being edited
                            graphics.setColor(141, 202, 32);
                            int arrowX;
                            int arrowY;
                            if (gameshop.playerData[33] == 1) {
                                graphics.fillRect(138 - gameshop.pageIndex * 7, 87 + owner.highlightOffset, 6, 15);
                                arrowX = 135;
                                arrowY = 83;
                            } else {
                                graphics.fillRect(50 - gameshop.pageIndex * 7, 111 + owner.highlightOffset, 6, 15);
                                arrowX = 48;
                                arrowY = 107;
                            }
                            graphics.setColor(0, 0, 0);
                            // Up and down arrows follow the digit, while the side arrows stay at
                            // fixed x.
                            for (int n = 0; n <= 2; n++) {
                                graphics.drawLine(arrowX + 5 - n - gameshop.pageIndex * 7, arrowY + n,
                                        arrowX + 5 + n - gameshop.pageIndex * 7, arrowY + n);
                                graphics.drawLine(arrowX + 5 - n - gameshop.pageIndex * 7, arrowY + 23 - n,
                                        arrowX + 5 + n - gameshop.pageIndex * 7, arrowY + 23 - n);
                                graphics.drawLine(arrowX + 10 + n, arrowY - 6 + 14 + n, arrowX + 10 + n,
                                        arrowY - 6 + 14 + 4 - n);
                                graphics.drawLine(arrowX - 15 - n, arrowY - 6 + 14 + n, arrowX - 15 - n,
                                        arrowY - 6 + 14 + 4 - n);
                            }
                        }
                        if (gameshop.choice == 0) {
                            for (int i = 0; i <= 2; i++) {
                                graphics.drawLine(146 - i, 73 - i, 146 - i, 73 + i);
                                graphics.drawLine(101 + i, 73 - i, 101 + i, 73 + i);
                            }
                        }
                        graphics.drawString("\u786e\u5b9a", 70, 149 + gameshop.textOffset, 0x20 | 4);
                        if (gameshop.playerData[34] == 1) {
                            graphics.setColor(0, 0, 0);
                        } else {
                            graphics.setColor(128, 128, 128);
                        }
                        graphics.drawString(gameshop.texts[141], 22, 103 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString(gameshop.texts[143], 78, 126 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString(new StringBuffer().append(gameshop.playerData[31]).append("").toString(),
                                144 - font.stringWidth(new StringBuffer().append(gameshop.playerData[31]).append("")
                                .toString()),
                                103 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString(new StringBuffer().append(gameshop.playerData[32]).append("").toString(),
                                57 - font.stringWidth(new StringBuffer().append(gameshop.playerData[32]).append("")
                                .toString()),
                                127 + gameshop.textOffset, 0x20 | 4);
                    }
                    if (gameshop.screen == 21) {
                        if (gameshop.fullRedraw) {
                            drawBackground(graphics);
                        }
                        owner.drawDialog(graphics, 140, 122, -10);
                        // The header counts pages by powerIndex, and pageIds[powerIndex] picks the
                        // power shown.
                        graphics.drawString(new StringBuffer().append(gameshop.texts[68]).append(gameshop.powerIndex + 1)
                                .append("/").append(gameshop.pageCount).toString(),
                                88 - font.stringWidth(new StringBuffer().append(gameshop.texts[68])
                                .append(gameshop.powerIndex + 1).append("/").append(gameshop.pageCount).toString()) / 2,
                                47 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawImage(gameshop.leftArrow, 26, 35, 0x10 | 4);
                        graphics.drawImage(gameshop.rightArrow, 139, 35, 0x10 | 4);
                        graphics.drawString(gameshop.empireNames[gameshop.pageIds[gameshop.powerIndex]],
                                86 - font.stringWidth(gameshop.empireNames[gameshop.pageIds[gameshop.powerIndex]]) / 2,
                                67 + gameshop.textOffset,
                                0x20 | 4);
                        graphics.drawString(gameshop.texts[144], 22, 84 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString(gameshop.texts[145], 22, 101 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString(new StringBuffer().append("")
                                .append(gameshop.powerPrices[gameshop.pageIds[gameshop.powerIndex]][0]).toString(),
                                151 - font.stringWidth(new StringBuffer().append("")
                                .append(gameshop.powerPrices[gameshop.pageIds[gameshop.powerIndex]][0]).toString()),
                                84 + gameshop.textOffset,
                                0x20 | 4);
                        graphics.drawString(new StringBuffer()
                                .append(gameshop.powerHoldings[0][gameshop.pageIds[gameshop.powerIndex]])
                                .append("\u653f\u6743").toString(),
                                153 - font.stringWidth(new StringBuffer()
                                .append(gameshop.powerHoldings[0][gameshop.pageIds[gameshop.powerIndex]])
                                .append("\u653f\u6743").toString()),
                                101 + gameshop.textOffset, 0x20 | 4);
                        graphics.setColor(255, 255, 255);
                        graphics.fillRect(22, 106, 71, 37);
                        graphics.setColor(146, 219, 85);
                        graphics.drawLine(22, 115, 93, 115);
                        graphics.drawLine(22, 125, 93, 125);
                        graphics.drawLine(22, 135, 93, 135);
                        graphics.setColor(0, 0, 0);
                        graphics.drawRect(22, 106, 72, 38);
                        // Price history graph scaled around the average
                        int highest = 0;
                        // Lowest starts at the current price and highest at 0. The loop reads
                        // prices 0..10, so each price row needs at least 11 entries.
                        int lowest = gameshop.powerPrices[gameshop.pageIds[gameshop.powerIndex]][0];
                        int sum = 0;
                        for (int n = 0; n < 11; n++) {
                            if (gameshop.powerPrices[gameshop.pageIds[gameshop.powerIndex]][n] >= highest) {
                                highest = gameshop.powerPrices[gameshop.pageIds[gameshop.powerIndex]][n];
                            }
                            if (gameshop.powerPrices[gameshop.pageIds[gameshop.powerIndex]][n] <= lowest) {
                                lowest = gameshop.powerPrices[gameshop.pageIds[gameshop.powerIndex]][n];
                            }
                            sum += gameshop.powerPrices[gameshop.pageIds[gameshop.powerIndex]][n];
                        }
                        // The scale spans 70%..130% of the average, widened to include the
                        // extremes. Example: an average of 100 with a high of 120 and a low of 90
                        // gives 70..130. A price of 100 then plots at y 141 - 30*33/60 = 125.
                        int average = sum / 11;
                        int lowY = 0;
                        int highY = 0;
                        int top = average * 130 / 100;
                        int bottom = average * 70 / 100;
                        if (top < highest) {
                            top = highest;
                        }
                        if (bottom > lowest) {
                            bottom = lowest;
                        }
                        // The bottom is kept at 1 or more.
                        if (bottom < 1) {
                            bottom = 1;
                        }
                        graphics.setColor(0, 0, 255);
                        // Ten segments run from x 92 leftwards in 7-px steps, with price 0 at the
                        // right.
                        for (int n = 0; n < 10; n++) {
                            graphics.drawLine(92 - n * 7,
                                    141 - (gameshop.powerPrices[gameshop.pageIds[gameshop.powerIndex]][n] - bottom) * 33
                                    / (top - bottom),
                                    85 - n * 7,
                                    141 - (gameshop.powerPrices[gameshop.pageIds[gameshop.powerIndex]][n + 1] - bottom)
                                    * 33 / (top - bottom));
                        }
                        graphics.setColor(32, 32, 255);
                        // A 2x2 box marks the current price at the right end.
                        graphics.drawRect(91,
                                141 - (gameshop.powerPrices[gameshop.pageIds[gameshop.powerIndex]][0] - bottom) * 33
                                / (top - bottom) - 1, 2, 2);
                        graphics.setColor(160, 160, 164);
                        graphics.drawRect(22, 106, 71, 37);
                        graphics.setColor(141, 202, 32);
                        // The action highlight moves 17 px per choice.
                        graphics.fillRect(121, 104 + gameshop.choice * 17 + owner.highlightOffset, 30, 18);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString("\u589e\u8fdb", 121, 119 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString("\u4ea4\u6362", 121, 136 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString("\u60c5\u62a5", 121, 153 + gameshop.textOffset, 0x20 | 4);
                    }
                    if (gameshop.screen == 22 || gameshop.screen == 23) {
                        if (gameshop.fullRedraw) {
                            drawBackground(graphics);
                        }
                        owner.drawDialog(graphics, 140, 101, -19);
                        // Screen 22 shows texts[146] and screen 23 texts[147]. The button below
                        // uses texts[153] or texts[154].
                        graphics.drawString(gameshop.texts[124 + gameshop.screen], 58, 58 + gameshop.textOffset, 0x20 | 4);
                        graphics.setColor(141, 202, 32);
                        // Each digit step moves the cursor 8 px left from x 120.
                        graphics.fillRect(120 - gameshop.pageIndex * 8, 64 + owner.highlightOffset, 6, 14);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString(gameshop.screen == 22 ? gameshop.texts[151] : "\u4ea4\u6362\u6570\u91cf", 26,
                                79 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString(new StringBuffer().append(gameshop.quantity).append("").toString(),
                                126 - font.stringWidth(new StringBuffer().append(gameshop.quantity).append("")
                                .toString()),
                                80 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString("\u6743", 133, 79 + gameshop.textOffset, 0x20 | 4);
                        for (int i = 0; i <= 2; i++) {
                            graphics.drawLine(122 - i - gameshop.pageIndex * 8, 60 + i, 122 + i - gameshop.pageIndex * 8,
                                    60 + i);
                            graphics.drawLine(122 - i - gameshop.pageIndex * 8, 83 - i, 122 + i - gameshop.pageIndex * 8,
                                    83 - i);
                            graphics.drawLine(130 - i, 70 - i, 130 - i, 70 + i);
                            graphics.drawLine(90 + i, 70 - i, 90 + i, 70 + i);
                        }
                        graphics.drawString(gameshop.texts[152], 26, 100 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString("\u5408\u8ba1", 26, 117 + gameshop.textOffset, 0x20 | 4);
                        // Percent of the current price paid or received
                        int rate;
                        // Screen 22 charges 105% of the current price and screen 23 pays 88%.
                        if (gameshop.screen == 22) {
                            graphics.drawString("5%", 108, 101 + gameshop.textOffset, 0x20 | 4);
                            rate = 105;
                        } else {
                            graphics.drawString("12%", 108, 101 + gameshop.textOffset, 0x20 | 4);
                            rate = 88;
                        }
                        // Price times rate is divided by 100 before the quantity is applied, so
                        // each unit is truncated first. Example: price 250 at 105 gives 262 per
                        // unit, and 1048 for four.
                        graphics.drawString(new StringBuffer().append("")
                                .append(owner.formatMoney(gameshop.powerPrices[gameshop.selectedPower][0] * rate / 100
                                * gameshop.quantity)).toString(),
                                150 - font.stringWidth(new StringBuffer().append("")
                                .append(owner.formatMoney(gameshop.powerPrices[gameshop.selectedPower][0] * rate / 100
                                * gameshop.quantity)).toString()),
                                117 + gameshop.textOffset, 0x20 | 4);
                        graphics.setColor(141, 202, 32);
                        graphics.fillRect(74, 119 + owner.highlightOffset, 30, 17);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString(gameshop.texts[131 + gameshop.screen], 74, 136 + gameshop.textOffset,
                                0x20 | 4);
                    }
                    if (gameshop.screen == 24 || gameshop.screen == 33 || gameshop.screen == 34) {
                        if (gameshop.fullRedraw) {
                            drawBackground(graphics);
                        }
                        owner.drawDialog(graphics, 140, 128, -9);
                        if (gameshop.screen == 24) {
                            graphics.drawString(new StringBuffer().append(gameshop.texts[155])
                                    .append(gameshop.pageIndex + 1)
                                    .append("/").append(gameshop.pageCount).toString(), 42, 44 + gameshop.textOffset,
                                    0x20 | 4);
                        }
                        if (gameshop.screen == 33) {
                            graphics.drawString(new StringBuffer().append(gameshop.playerData[6] + 1)
                                    .append(gameshop.texts[156]).toString(), 55, 44 + gameshop.textOffset, 0x20 | 4);
                        }
                        if (gameshop.screen == 34) {
                            graphics.drawString(new StringBuffer().append(gameshop.texts[157])
                                    .append(gameshop.pageIndex + 1)
                                    .append("/").append(gameshop.pageCount).toString(),
                                    88 - font.stringWidth(new StringBuffer().append(gameshop.texts[157])
                                    .append(gameshop.pageIndex + 1).append("/").append(gameshop.pageCount).toString())
                                    / 2,
                                    44 + gameshop.textOffset, 0x20 | 4);
                        }
                        // The page arrows appear only when there is more than one page.
                        if (gameshop.pageCount > 1) {
                            graphics.drawImage(gameshop.leftArrow, 22, 30, 0x10 | 4);
                            graphics.drawImage(gameshop.rightArrow, 139, 30, 0x10 | 4);
                        }
                        for (int i = 0; i <= 5; i++) {
                            if (i + gameshop.pageIndex * 6 <= gameshop.lastLine) {
                                graphics.drawString(gameshop.lines[i + gameshop.pageIndex * 6], 28,
                                        64 + 18 * i + gameshop.textOffset, 0x20 | 4);
                            }
                        }
                    }
                    if (gameshop.screen == 25) {
                        if (gameshop.fullRedraw) {
                            drawBackground(graphics);
                        }
                        owner.drawDialog(graphics, 140, 92, 0);
                        graphics.drawString(new StringBuffer().append("\u6211\u7684\u4ed3\u5e93")
                                .append(gameshop.texts[70]).toString(), 50, 62 + gameshop.textOffset, 0x20 | 4);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString(new StringBuffer().append("\u6210\u4e3a").append(gameshop.playerData[6] + 1)
                                .append("\u661f\u7ea7").toString(),
                                88 - font.stringWidth(new StringBuffer().append("\u6210\u4e3a")
                                .append(gameshop.playerData[6] + 1).append("\u661f\u7ea7").toString()) / 2,
                                82 + gameshop.textOffset,
                                0x20 | 4);
                        graphics.drawString("\u8d39\u7528", 34, 98 + gameshop.textOffset, 0x20 | 4);
                        // The cost is upgradeCosts[playerData[6] - 1] times 100000. Example: 3
                        // shows 300000. The star level must be at least 1.
                        graphics.drawString(new StringBuffer().append("")
                                .append(owner.formatMoney(gameshop.upgradeCosts[gameshop.playerData[6] - 1] * 100000))
                                .toString(),
                                128 - font.stringWidth(new StringBuffer().append("")
                                .append(owner.formatMoney(gameshop.upgradeCosts[gameshop.playerData[6] - 1] * 100000))
                                .toString()),
                                98 + gameshop.textOffset, 0x20 | 4);
                        graphics.setColor(141, 202, 32);
                        // Choice 0 highlights the first option and any other value the second.
                        if (gameshop.choice == 0) {
                            graphics.fillRect(60, 98 + owner.highlightOffset, 63, 17);
                        } else {
                            graphics.fillRect(60, 115 + owner.highlightOffset, 63, 17);
                        }
                        graphics.setColor(0, 0, 0);
                        graphics.drawString(gameshop.texts[161], 60, 115 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString(gameshop.texts[162], 60, 132 + gameshop.textOffset, 0x20 | 4);
                    }
                    if (gameshop.screen == 26) {
                        // Every text row on this page sits 28 px lower. The subtraction at the end
                        // of the block is the only place that undoes the shift.
                        gameshop.textOffset += 28;
                        if (gameshop.fullRedraw) {
                            drawBackground(graphics);
                        }
                        owner.drawDialog(graphics, 150, 108, 0);
                        graphics.drawString(gameshop.texts[70], 73, 26 + gameshop.textOffset, 0x20 | 4);
                        graphics.setColor(255, 255, 255);
                        graphics.fillRect(20, 56, 100, 18);
                        graphics.setColor(168, 168, 168);
                        graphics.drawString(gameshop.texts[302], 54, 47 + gameshop.textOffset, 0x20 | 4);
                        int starWidth = font.stringWidth("*");
                        for (int i = 0; i < gameshop.playerData[6]; i++) {
                            graphics.setColor(0, 109, 255);
                            graphics.drawString("*", 54 + i * starWidth, 47 + gameshop.textOffset, 0x20 | 4);
                            graphics.setColor(255, 195, 0);
                            graphics.drawString("*", i * starWidth + 53, 47 + gameshop.textOffset, 0x20 | 4);
                        }
                        graphics.setColor(0, 0, 0);
                        graphics.drawString(new StringBuffer().append(gameshop.playerData[6]).append("\u661f").toString(),
                                25, 45 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString("\u5e72\u5f97\u597d!!", 58, 63 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString("\u4f60\u5f97\u5230\u4e86\u664b\u5347", 32, 80 + gameshop.textOffset,
                                0x20 | 4);
                        graphics.drawString("\u5723\u7269\u79cd\u7c7b\u53ca\u5723\u575b", 26, 97 + gameshop.textOffset,
                                0x20 | 4);
                        graphics.drawString("\u6570\u91cf\u589e\u52a0\u4e86\u3002", 26, 114 + gameshop.textOffset,
                                0x20 | 4);
                        // Restores textOffset for the screens drawn after this one.
                        gameshop.textOffset -= 28;
                    }
                    if (gameshop.screen == 27) {
                        // Shifts every text row 36 px down for this page. It is undone at the end
                        // of the block.
                        gameshop.textOffset += 36;
                        if (gameshop.fullRedraw) {
                            drawBackground(graphics);
                        }
                        owner.drawDialog(graphics, 140, 90, 0);
                        graphics.drawString(new StringBuffer().append(gameshop.texts[169]).append(gameshop.pageIndex + 1)
                                .append("/").append(gameshop.pageCount).toString(),
                                88 - font.stringWidth(new StringBuffer().append(gameshop.texts[169])
                                .append(gameshop.pageIndex + 1).append("/").append(gameshop.pageCount).toString()) / 2,
                                28 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString(gameshop.empireNames[gameshop.pageIds[gameshop.pageIndex]],
                                88 - font.stringWidth(gameshop.empireNames[gameshop.pageIds[gameshop.pageIndex]]) / 2,
                                45 + gameshop.textOffset,
                                0x20 | 4);
                        graphics.drawImage(gameshop.leftArrow, 23, 49, 0x10 | 4);
                        graphics.drawImage(gameshop.rightArrow, 147, 49, 0x10 | 4);
                        graphics.drawString(gameshop.texts[145], 20, 61 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString(gameshop.texts[170], 20, 79 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString("\u5408\u8ba1", 20, 97 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString(new StringBuffer()
                                .append(gameshop.powerHoldings[0][gameshop.pageIds[gameshop.pageIndex]])
                                .append("\u653f\u6743").toString(),
                                153 - font.stringWidth(new StringBuffer()
                                .append(gameshop.powerHoldings[0][gameshop.pageIds[gameshop.pageIndex]])
                                .append("\u653f\u6743").toString()),
                                61 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString(new StringBuffer().append("")
                                .append(gameshop.powerHoldings[4][gameshop.pageIds[gameshop.pageIndex]]).append("")
                                .toString(),
                                153 - font.stringWidth(new StringBuffer().append("")
                                .append(gameshop.powerHoldings[4][gameshop.pageIds[gameshop.pageIndex]]).append("")
                                .toString()),
                                79 + gameshop.textOffset, 0x20 | 4);
                        // Total equals powerHoldings row 0 times row 4 for the power on this page.
                        graphics.drawString(new StringBuffer().append("")
                                .append(owner.formatMoney(gameshop.powerHoldings[0][gameshop.pageIds[gameshop.pageIndex]]
                                * gameshop.powerHoldings[4][gameshop.pageIds[gameshop.pageIndex]])).toString(),
                                153 - font.stringWidth(new StringBuffer().append("")
                                .append(owner.formatMoney(gameshop.powerHoldings[4][gameshop.pageIds[gameshop.pageIndex]]
                                * gameshop.powerHoldings[0][gameshop.pageIds[gameshop.pageIndex]])).toString()),
                                97 + gameshop.textOffset, 0x20 | 4);
                        // Restores textOffset.
                        gameshop.textOffset -= 36;
                    }
                    // Merit and settlement tables
                    if (gameshop.screen == 28 || gameshop.screen == 29) {
                        if (gameshop.fullRedraw) {
                            drawBackground(graphics);
                        }
                        owner.drawDialog(graphics, 156, 128, -9);
                        if (gameshop.screen == 28) {
                            graphics.drawString("\u672c\u7eaa\u5143\u529f\u52cb\u8868", 43, 44 + gameshop.textOffset,
                                    0x20 | 4);
                        } else {
                            graphics.drawString("\u7ed3\u7b97\u8868", 60, 44 + gameshop.textOffset, 0x20 | 4);
                        }
                        // choice 0..3 picks the table page.
                        if (gameshop.choice == 0) {
                            graphics.drawString(gameshop.texts[171], 12, 64 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(gameshop.texts[172], 17, 81 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(gameshop.texts[173], 17, 98 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(owner.formatMoney(gameshop.settlement[0]),
                                    153 - font.stringWidth(owner.formatMoney(gameshop.settlement[0])),
                                    81 + gameshop.textOffset, 0x20 | 4);
                            graphics.setColor(255, 0, 0);
                            graphics.drawString(owner.formatMoney(gameshop.settlement[1]),
                                    153 - font.stringWidth(owner.formatMoney(gameshop.settlement[1])),
                                    98 + gameshop.textOffset, 0x20 | 4);
                            graphics.setColor(0, 0, 0);
                            graphics.drawString(gameshop.texts[174], 12, 115 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(gameshop.texts[172], 17, 133 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(gameshop.texts[173], 17, 150 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(owner.formatMoney(gameshop.settlement[2]),
                                    153 - font.stringWidth(owner.formatMoney(gameshop.settlement[2])),
                                    133 + gameshop.textOffset, 0x20 | 4);
                            graphics.setColor(255, 0, 0);
                            graphics.drawString(owner.formatMoney(gameshop.settlement[3]),
                                    153 - font.stringWidth(owner.formatMoney(gameshop.settlement[3])),
                                    150 + gameshop.textOffset, 0x20 | 4);
                        }
                        if (gameshop.choice == 1) {
                            graphics.drawString(gameshop.texts[175], 12, 64 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(gameshop.texts[172], 17, 81 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(gameshop.texts[173], 17, 98 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(owner.formatMoney(gameshop.settlement[4]),
                                    153 - font.stringWidth(owner.formatMoney(gameshop.settlement[4])),
                                    81 + gameshop.textOffset, 0x20 | 4);
                            graphics.setColor(255, 0, 0);
                            graphics.drawString(owner.formatMoney(gameshop.settlement[5]),
                                    153 - font.stringWidth(owner.formatMoney(gameshop.settlement[5])),
                                    98 + gameshop.textOffset, 0x20 | 4);
                            graphics.setColor(0, 0, 0);
                            graphics.drawString(gameshop.texts[176], 12, 121 + gameshop.textOffset, 0x20 | 4);
                            graphics.setColor(255, 0, 0);
                            graphics.drawString(owner.formatMoney(gameshop.settlement[6]),
                                    153 - font.stringWidth(owner.formatMoney(gameshop.settlement[6])),
                                    136 + gameshop.textOffset, 0x20 | 4);
                        }
                        if (gameshop.choice == 2) {
                            graphics.setColor(0, 0, 0);
                            graphics.drawString(gameshop.texts[177], 14, 64 + gameshop.textOffset, 0x20 | 4);
                            graphics.setColor(255, 0, 0);
                            graphics.drawString(owner.formatMoney(gameshop.settlement[10]),
                                    150 - font.stringWidth(owner.formatMoney(gameshop.settlement[10])),
                                    81 + gameshop.textOffset, 0x20 | 4);
                            graphics.setColor(0, 0, 0);
                            graphics.drawString(gameshop.texts[68], 14, 96 + gameshop.textOffset, 0x20 | 4);
                            graphics.setColor(255, 0, 0);
                            if (gameshop.settlement[7] < 0) {
                                graphics.setColor(255, 0, 0);
                            } else {
                                graphics.setColor(0, 0, 0);
                            }
                            graphics.drawString(owner.formatMoney(gameshop.settlement[7]),
                                    150 - font.stringWidth(owner.formatMoney(gameshop.settlement[7])),
                                    111 + gameshop.textOffset, 0x20 | 4);
                            graphics.setColor(0, 0, 0);
                            graphics.drawString(gameshop.texts[169], 14, 126 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(owner.formatMoney(gameshop.settlement[8]),
                                    150 - font.stringWidth(owner.formatMoney(gameshop.settlement[8])),
                                    141 + gameshop.textOffset, 0x20 | 4);
                        }
                        if (gameshop.choice == 3) {
                            graphics.setColor(0, 0, 0);
                            graphics.drawString(gameshop.texts[178], 14, 64 + gameshop.textOffset, 0x20 | 4);
                            graphics.setColor(255, 0, 0);
                            graphics.drawString(owner.formatMoney(gameshop.settlement[9]),
                                    150 - font.stringWidth(owner.formatMoney(gameshop.settlement[9])),
                                    80 + gameshop.textOffset, 0x20 | 4);
                            graphics.setColor(0, 0, 0);
                            graphics.drawString("\u5408\u8ba1", 14, 96 + gameshop.textOffset, 0x20 | 4);
                            // Total of settlement[0..10]. It is drawn red when negative.
                            int total = gameshop.settlement[0] + gameshop.settlement[1] + gameshop.settlement[2]
                                    + gameshop.settlement[3] + gameshop.settlement[4] + gameshop.settlement[5]
                                    + gameshop.settlement[6] + gameshop.settlement[7] + gameshop.settlement[8]
                                    + gameshop.settlement[9] + gameshop.settlement[10];
                            if (total < 0) {
                                graphics.setColor(255, 0, 0);
                            } else {
                                graphics.setColor(0, 0, 0);
                            }
                            graphics.drawString(owner.formatMoney(total), 150 - font.stringWidth(owner.formatMoney(total)),
                                    112 + gameshop.textOffset, 0x20 | 4);
                        }
                        graphics.setColor(0, 0, 0);
                        for (int i = 0; i <= 2; i++) {
                            graphics.drawLine(157 - i, 50 + i, 157 + i, 50 + i);
                            graphics.drawLine(157 - i, 152 - i, 157 + i, 152 - i);
                        }
                        graphics.setColor(168, 205, 255);
                        // The thumb sits 26 px lower per page for choices 0..2 and is pinned at y
                        // 124 for choice 3.
                        if (gameshop.choice <= 2) {
                            graphics.fillRect(155, 55 + 26 * gameshop.choice, 5, 23);
                        } else {
                            graphics.fillRect(155, 124, 5, 23);
                        }
                    }
                    if (gameshop.screen == 31) {
                        // Collect the items available at the next star level, best first
                        int count = 0;
                        // Collects into itemData[17] every item whose itemData[16] does not exceed
                        // the next star level. This is rebuilt on every paint.
                        for (int n = 0; n < gameshop.itemCount; n++) {
                            if (gameshop.itemData[16][n] <= gameshop.playerData[6] + 1) {
                                gameshop.itemData[17][count++] = n;
                            }
                        }
                        // Sorts the collected items by itemData[15] + itemData[0], highest first.
                        for (int n = 0; n < count; n++) {
                            for (int m = n + 1; m < count; m++) {
                                if (gameshop.itemData[15][gameshop.itemData[17][n]]
                                        + gameshop.itemData[0][gameshop.itemData[17][n]]
                                        < gameshop.itemData[15][gameshop.itemData[17][m]]
                                        + gameshop.itemData[0][gameshop.itemData[17][m]]) {
                                    int swap = gameshop.itemData[17][m];
                                    gameshop.itemData[17][m] = gameshop.itemData[17][n];
                                    gameshop.itemData[17][n] = swap;
                                }
                            }
                        }
                        if (gameshop.fullRedraw) {
                            drawBackground(graphics);
                        }
                        owner.drawDialog(graphics, 140, 130, -9);
                        graphics.drawString(gameshop.texts[179], 58, 43 + gameshop.textOffset, 0x20 | 4);
                        graphics.drawString(gameshop.texts[180], 39, 64 + gameshop.textOffset, 0x20 | 4);
                        // Five rows are always drawn, so at least five items must qualify.
                        for (int n = 0; n <= 4; n++) {
                            graphics.drawString(new StringBuffer().append(n + 1).append(".")
                                    .append(gameshop.itemNames[gameshop.itemData[17][n]]).toString(), 36,
                                    81 + 18 * n + gameshop.textOffset,
                                    0x20 | 4);
                        }
                    }
                    if (gameshop.screen == 32) {
                        // Text on this page sits 31 px lower, undone at the end. offsetX and
                        // offsetY move the shapes by the same kind of amount.
                        gameshop.textOffset += 31;
                        int offsetX = 27;
                        int offsetY = 31;
                        if (gameshop.fullRedraw) {
                            drawBackground(graphics);
                        }
                        owner.drawDialog(graphics, 140, 125, 0);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString(gameshop.texts[181], 45 + offsetX, 16 + gameshop.textOffset, 0x20 | 4);
                        // Five lines per page while pageIndex is below pageCount. Example:
                        // lastLine 7 gives text pages 0 and 1, then the picture page 2.
                        if (gameshop.pageIndex < gameshop.pageCount) {
                            for (int n = 0; n < 5; n++) {
                                if (n + gameshop.pageIndex * 5 <= gameshop.lastLine) {
                                    graphics.drawString(gameshop.lines[n + gameshop.pageIndex * 5], 35,
                                            35 + 17 * n + gameshop.textOffset, 0x20 | 4);
                                }
                            }
                        }
                        // Last page: crowd picture
                        if (gameshop.pageIndex == gameshop.pageCount) {
                            // The page at pageIndex == pageCount is an extra last page with the
                            // crowd picture.
                            graphics.drawString(gameshop.texts[182], 42 + offsetX, 32 + gameshop.textOffset, 0x20 | 4);
                            graphics.drawString(gameshop.texts[183], 39 + offsetX, 101 + gameshop.textOffset, 0x20 | 4);
                            graphics.setColor(128, 128, 128);
                            graphics.drawRect(10 + offsetX, 34 + offsetY, 100, 49);
                            graphics.setColor(255, 255, 255);
                            graphics.fillRect(11 + offsetX, 35 + offsetY, 99, 48);
                            // n - n/4*4 equals n % 4, which cycles the four sprite sets. Image 2
                            // and image 3 form the two groups.
                            for (int n = 0; n < 4; n++) {
                                graphics.drawImage(gameshop.customerSprites[n - n / 4 * 4][2], 20 + offsetX + n * 10,
                                        40 + offsetY, 0x10 | 4);
                                graphics.drawImage(gameshop.customerSprites[n - n / 4 * 4][3], 60 + offsetX + n * 10,
                                        40 + offsetY, 0x10 | 4);
                            }
                            for (int n = 1; n < 5; n++) {
                                graphics.drawImage(gameshop.customerSprites[n - n / 4 * 4][2], 6 + offsetX + n * 10,
                                        52 + offsetY, 0x10 | 4);
                            }
                            for (int n = 2; n < 6; n++) {
                                graphics.drawImage(gameshop.customerSprites[n - n / 4 * 4][2], 4 + n * 10 + offsetX,
                                        64 + offsetY, 0x10 | 4);
                            }
                            for (int n = 2; n < 7; n++) {
                                graphics.drawImage(gameshop.customerSprites[n - n / 4 * 4][3], 36 + n * 10 + offsetX,
                                        52 + offsetY, 0x10 | 4);
                            }
                            for (int n = 3; n < 7; n++) {
                                graphics.drawImage(gameshop.customerSprites[n - n / 4 * 4][3], 30 + n * 10 + offsetX,
                                        64 + offsetY, 0x10 | 4);
                            }
                        }
                        graphics.setColor(141, 202, 32);
                        // Text pages use texts[184] with a bobbing highlight. The last page uses
                        // texts[185] and keeps its highlight still.
                        if (gameshop.pageIndex < gameshop.pageCount) {
                            graphics.fillRect(48 + offsetX, 101 + owner.highlightOffset + offsetY, 31, 18);
                            graphics.setColor(0, 0, 0);
                            graphics.drawString(gameshop.texts[184], 48 + offsetX, 118 + gameshop.textOffset, 0x20 | 4);
                        } else {
                            graphics.fillRect(48 + offsetX, 101 + offsetY, 31, 18);
                            graphics.setColor(0, 0, 0);
                            graphics.drawString(gameshop.texts[185], 48 + offsetX, 118 + gameshop.textOffset, 0x20 | 4);
                        }
                        gameshop.textOffset -= 31;
                    }
                    if (gameshop.screen == 35) {
                        if (gameshop.fullRedraw) {
                            drawBackground(graphics);
                        }
                        owner.drawDialog(graphics, 140, 137, 0);
                        graphics.drawString("\u5723\u7269\u4fe1\u606f\u66f4\u65b0",
                                88 - font.stringWidth("\u5723\u7269\u4fe1\u606f\u66f4\u65b0") / 2,
                                40 + gameshop.textOffset,
                                0x20 | 4);
                        // Up to six lines, stopping at lastLine.
                        for (int i = 0; i <= 5; i++) {
                            if (i <= gameshop.lastLine) {
                                graphics.drawString(gameshop.lines[i], 28, 59 + 17 * i + gameshop.textOffset, 0x20 | 4);
                            }
                        }
                        graphics.setColor(141, 202, 32);
                        graphics.fillRect(88 - font.stringWidth("\u786e\u5b9a") / 2,
                                153 + owner.highlightOffset + gameshop.textOffset - 15,
                                31, 17);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString("\u786e\u5b9a", 88 - font.stringWidth("\u786e\u5b9a") / 2,
                                157 + gameshop.textOffset, 0x20 | 4);
                    }
                    // Soft key labels
                    graphics.drawImage(gameshop.softkeyBar, 0, 204, 0x20 | 4);
                    // The right label ends at x 171 and the left one starts at x 5.
                    graphics.setColor(0);
                    graphics.drawString(owner.rightCommand.getLabel(), 171, 202, 0x20 | 8);
                    // The left label is left out when it equals this fixed label.
                    if (!owner.leftCommand.getLabel().equals("\u9000\u51fa")) {
                        graphics.drawString(owner.leftCommand.getLabel(), 5, 202, 0x20 | 4);
                    }
                    // Exit screen
                    if (gameshop.screen == 300) {
                        graphics.drawImage(gameshop.titleImage, 0, 0, 0x10 | 4);
                        owner.drawDialog(graphics, 140, 110, 0);
                        graphics.drawString("\u9000\u51fa\u6e38\u620f", 60, 37, 0x10 | 4);
                        graphics.drawString("\u611f\u8c22\u4f7f\u7528\u793a\u4f8b\u6e38\u620f", 20, 60, 0x10 | 4);
                        graphics.drawString("\u4ea7\u54c1\uff0c\u66f4\u591a\u7cbe\u5f69\u6e38", 20, 78, 0x10 | 4);
                        graphics.drawString("\u620f\u8bf7\u8bbf\u95ee\u516c\u53f8\u7f51\u7ad9", 20, 96, 0x10 | 4);
                        graphics.drawString("www.studio.example", 20, 114, 0x10 | 4);
                        graphics.setColor(141, 202, 32);
                        // pageIndex 0 or 1 moves the highlight between two spots 75 px apart.
                        graphics.fillRect(35 + gameshop.pageIndex * 75, 132, 31, 17);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString("\u9000\u51fa", 35, 133, 0x10 | 4);
                    }
                }
                // Cleared only after a frame finishes without an exception. The name entry return
                // skips it as well.
                gameshop.playerData[30] = 0;
            } catch (Exception e) {}
            // This runs after a normal pass and after a swallowed exception alike, so a fullRedraw
            // request lasts exactly one paint. Every drawBackground and drawList call gated by the
            // flag therefore fires once. The early return from name entry skips this line, so the
            // flag stays set until a later paint gets here.
            if (gameshop.fullRedraw) {
                gameshop.fullRedraw = false;
            }
        }
    }
}
