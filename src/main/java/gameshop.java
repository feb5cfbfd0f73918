import java.util.Random;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Controllable;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

// Fields and the nested control interface of the gameshop MIDlet.
public class gameshop extends MIDlet {

    /**
     * Declares no members of its own, so an implementation only has to supply the
     * getControl(String) and getControls() methods it inherits from Controllable.
     */
    public interface ControlHandle extends Controllable {
    }

    /**
     * Static fields are shared by every gameshop instance, and numeric ones hold 0 until assigned.
     */
    static int level;
    static int gameState;
    /**
     * Array fields start as null, so reading an element before the array is allocated throws
     * NullPointerException.
     */
    static String[] menuItems;
    static int[] itemPrices;
    static int money;
    static int[] itemStock;
    static int[] ownedItems;
    static int selectedItem;
    static int screenWidth;
    static int screenHeight;
    static int menuIndex;
    static int scrollOffset;
    static int day;
    static int customerCount;
    static int timer;
    static int score;
    static int[][] shelfGrid;
    static int stockCount;
    static int pageIndex;
    static int[] customerX;
    static int customerIndex;
    static int orderCount;
    static int[][] orderTable;
    static int bestScore;
    static String[] itemNames;
    static int[][] customerOrders;
    static int[] customerY;
    static int[] customerState;
    static int maxCustomers;
    static int[] animationFrames;
    static int frameCounter;
    static int cursorX;
    static int cursorY;
    static int rowCount;
    static int columnCount;
    static int profit;
    static int rent;
    static int expenses;
    static int newItemIndex;
    static int[] levelTargets;
    static int targetMoney;
    static String[] helpTexts;
    static int helpPage;
    static int[] soundIds;
    static int[] saleCounts;
    static int[] itemValues;
    static int volume;
    static int[] upgradeLevels;
    static Random random;
    static String titleText;
    static int textWidth;
    static int textHeight;
    static String messageText;
    static int[][] shopLayout;
    static String[] artifactNames;
    static String playerName;
    static int[] itemLevels;
    static int confirmChoice;
    static int digitCursor;
    static int[] blinkTimers;
    static int[] animTimers;
    static int[][] customerPaths;
    static int pathIndex;
    static String[] cardInfo;
    static String[][] dialogTexts;
    static int counter;
    static int[] mapCoords;
    static int difficulty;
    static String[] optionLabels;
    static int optionIndex;
    static int[][] productGrid;
    static int gcCounter;
    static int[][] tileMap;
    static int[] colX;
    static int saveSlot;
    static int[][] levelData;
    static int[] itemTimers;
    static int subState;
    static String[] creditLines;
    static int[][] warehouse;
    static int[] demand;
    static int aboutPage;
    static int gameMode;
    static int nextScreen;
    static int[] highScores;
    static int selectedRow;
    static int[] itemX;
    static int[] itemY;
    /**
     * Instance booleans default to false, so firstRun reads false on a new instance until
     * something sets it.
     */
    boolean firstRun;
    public boolean isPlaying;
    static int boardDepth;
    int menuOffset;
    public int activeFrames;
    Display display;
    static int actionOrder;
    ControlHandle control;
    public static boolean isMuted;
    public static boolean isPaused;
    long startTime;
    long endTime;
    long currentTime;
    long elapsedTime;
    static Font font;
    static Form dialog;
    static int itemCount;
    int frameDelay;
    public static Graphics screenGraphics;
    static int[] dirY;
    static Image backgroundImage;
    static Image[][] spriteImages;
    static Image logoImage;
    static Image[] buttonImages;
    static Image arrowLeft;
    static Image arrowRight;
    static Image playBtn;
    static Image playPressImg;
    static Image cursorImage;
    static Image panelImage;
    static Image[] digitImages;
    static Image backBg;
    static Image iconImage;
    static Image playLabelImg;
    static int offsetX;
    static int offsetY;
    static int[] targetX;
    static int[] targetY;
    static boolean soundOn;
    static boolean vibrationOn;
    static boolean loaded;
    public static boolean isFinished;
    public static boolean gameOver;
    public static boolean levelComplete;
    public boolean actionFlag;
    public int frameCount;
    public int cursorX2;
    public int cursorY2;
    public int itemKind;
    long lastFrameTime;
    public static int speed;
    static boolean nameSaved = false;
    /**
     * This static reference stays null until it is assigned, so static code that reads it earlier
     * gets null.
     */
    static gameshop instance;
    /**
     * A single Player shared through the class; being public and static, other classes can reach
     * it without a gameshop reference.
     */
    public static Player music;
    public GameCanvas canvas;
    /**
     * This is the only field given a value in its declaration, so each gameshop starts with its
     * own empty buffer. StringBuffer methods are synchronized.
     */
    public StringBuffer logBuffer = new StringBuffer();
    static int langIndex;
    static String inputText;
    static int advanceCount;
    public static boolean inputDialogOpen;
    public static Image overlayImage;
    int lastKey;
    Displayable currentScreen;
    static boolean isReady;
    static boolean isSaved;
    public Command okCommand;
    public Command menuCommand;
    public Command backCommand;
    public Command exitCommand;
    public boolean exitRequested;
    public boolean dirtyFlag;
    public boolean exitPending;
    public boolean commandsEnabled;
    public int animFrame;
    public int animTimer;
    /**
     * Static, so one TextField is shared by all instances, unlike the per-instance Command fields
     * below.
     */
    static TextField nameField;
    GameCanvas gameCanvas;
    static int[] flashX;
    static int[] flashY;
}
