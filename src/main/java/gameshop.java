import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Controllable;
import javax.microedition.media.MediaException;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * All state lives in static fields, so every class that reaches them shares one copy for as long
 * as this class stays loaded. The game state is shared with GameCanvas through its outer
 * reference: GameCanvas reads and updates it while painting, and its timer task advances it.
 */
public class gameshop extends MIDlet {

    /**
     * Declares no members of its own, so an implementation only has to supply the
     * getControl(String) and getControls() methods it inherits from Controllable. It only names
     * Controllable for the controller field.
     */
    public interface ControlHandle extends Controllable {
    }

    /**
     * Countdown on the timed message screens; the timer task sends action 6 (back) when it runs out.
     */
    static int messageTimer;
    /**
     * Screen of the previous paint. The scene is repainted when screen differs from it.
     */
    static int lastScreen;
    /**
     * The shop's three notice lines, each shown while its noticeTimers entry is above 0.
     */
    static String[] noticeTexts = new String[3];
    static int[] noticeTimers = new int[3];
    static int noticeItem;
    static int[] eventCodes = new int[5];
    static int[] eventParams = new int[5];
    static int eraCount = 10;
    static int progressDots;
    static int emphasisLevel;
    static int cursor;
    static int cursorY;
    static int scrollStep;
    static int speedMode = 1;
    static int speedTick;
    static int beaconCount;
    static int[][] customerData = new int[15][8];
    static int chartType;
    static int reportPage;
    static int[] playerStats = new int[50];
    static int powerIndex;
    static int selectedPower;
    static int[][] powerHoldings = new int[6][6];
    static int powerCount;
    static String[] empireNames = new String[6];
    static int[][] powerPrices = new int[6][11];
    static int[] shelfSlots = new int[16];
    static int[] settlementTotals = new int[11];
    static int action;
    static int[] pageIds = new int[128];
    static int pageCount;
    static int saveExists;
    static int listMode;
    static int menuTab;
    static int menuItem;
    static int messageId;
    static int screen;
    static int nextScreen;
    static int paused;
    static int[] eventCooldowns = new int[10];
    static int lastLine;
    static String[] wrappedLines = new String[38];
    static int loading;
    /**
     * Fifteen ascending values that skip 8 to 11.
     *
     * Paint order of the front slots (3..7, 12 and 13) and the walkers (14..21), kept sorted by
     * entityY in place during painting.
     */
    static int[] drawOrder = new int[]
    {
        3, 4, 5, 6, 7, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21
    };
    /**
     * Twenty-two entries, the last eight zero; the same length and zero tail appear in
     * entityY.
     */
    static int[] entityX = new int[]
    {
        63, 74, 85, 52, 39, 25, 13, 0, -1, 12, 24, 37, 45, 56, 0, 0, 0, 0, 0, 0, 0, 0
    };
    static int[] entityY = new int[]
    {
        9,15,21,85,78,71,63,55,32,25,18,11,44,54,0,0,0,0,0,0,0,0
    };
    static int gameReady;
    /**
     * All eight entries start at -1.
     */
    static int[] checkoutQueue = new int[]
    {
        -1, -1, -1, -1, -1, -1, -1, -1
    };
    static Random random;
    static String bestName = "";
    static int bestTotal = 0;
    static int saving;
    static String meritText;
    static int[][] missionData = new int[3][6];
    static String[] missionNames = new String[6];
    static String playerName = "";
    /**
     * Twelve values, index 0 newest. Index 0 is rewritten from the current assets whenever report
     * page 4 is drawn.
     */
    static int[] assetHistory = new int[12];
    static int repaintRequest = 0;
    static int commandSet;
    /**
     * Four ascending values; itemLimits has one entry more than this array.
     */
    static int[] upgradeCosts = new int[]
    {
        5, 9, 19, 32
    };
    static int[] itemLimits = new int[]
    {
        4, 6, 8, 10, 12
    };
    static int[][] itemData = new int[23][20];
    static int productCount;
    static String[] itemNames = new String[20];
    static String[][] itemEpithets = new String[20][2];
    static int amount;
    /**
     * The item and service codes that customers pick from; purchasePoolSize entries are filled.
     */
    static int[] purchasePool = new int[1000];
    static int purchasePoolSize;
    static String[] itemDescriptions = new String[20];
    static int selectedSlot;
    static int[][] facilityData = new int[4][10];
    static int facilityTypeCount;
    /**
     * Fourteen rows of four values, each between 0 and 13; the row count matches the fourteen
     * entries in slotX and slotY.
     */
    static int[][] slotNeighbours = new int[][]
    {
        {
            0,1,12,11
        }
        ,
        {
            1,2,12,0
        }
        ,
        {
            2,13,13,1
        }
        ,
        {
            13,3,3,4
        }
        ,
        {
            13,3,4,5
        }
        ,
        {
            13,4,5,6
        }
        ,

        {
            12,5,6,7
        }
        ,
        {
            12,6,7,8
        }
        ,
        {
            9,12,7,8
        }
        ,
        {
            10,12,8,9
        }
        ,
        {
            11,12,9,10
        }
        ,
        {
            0,0,10,11
        }
        ,
        {
            1,13,6,9
        }
        ,
        {
            2,3,5,12
        }
    };
    /**
     * Facility type per slot, negative for an empty slot. It indexes facilityImages and the
     * facilityData columns.
     */
    static int[] slotFacility = new int[16];
    static int rebuildScene;
    static int[][] facilitySlots = new int[10][16];
    static int[] facilitySlotCounts = new int[10];
    static int shelfCapacity;
    /**
     * Strings are looked up by position, so inserting or removing one shifts every later entry;
     * the empty and blank strings keep later indices where they are.
     */
    static String[] textTable = new String[]
    {
        "","你是战争女神瓦尔","基里负责维护奥丁","阵营的安定，为了","延缓诸神黄昏的到","来，你要在10个纪","元内收集足够的功","勋。在主画面按下","左右键,就变成圣","物的数量设定。","","1键是帝国快捷键,","7键是信息画面,","圣物可以交换死去","勇士的功勋。","","把圣物放置到圣坛",
        "上,注意圣坛的容量。","","圣坛的摆放","及圣物等级","关系到功勋","的数量。","通过帝国政权","还能得到重要情报","民心和声誉的","提高、圣坛的建设、","及战争","情报等方面的","把握，是","增加总功勋的秘诀","圣殿里有浩如星海","的圣物，如果等级","提高，可设置的","圣坛及圣物数量","就能增加","","圣物也有等级","根据交换数量","会自动升级","如果圣物等级","升高初始功勋会","降低功勋就会增加。","请设定在全角9个","字以内的圣殿名称","罗马帝国的勇者莱茵哈特不久前战死了。此人是极赋盛名的战斗英雄，今后一纪很有可能出现，也许他会对你那象征身份的圣物感兴趣…","没有存取数据","新游戏","读取进度","关于","圣物概览","本纪功勋数","","网络连接出错，请稍候再试","","","","","","存储量超过120，功勋超过80万","圣物超过5个声誉超过30、功勋超过250万。","圣物超过6个声誉和民心都超过45、帝国政权超过1000点功勋超过350万","圣物超过8个声誉和民心都超过60、帝国政权超过2000点功勋超过550万","添加","保存","调节字体","回主菜单","变更圣坛","政权变更","宣传活动","升级","影响","战绩表","战役信息","信息画面","网络高分","玩法","关于...","晨光互娱有限公司发行"," "," "," ","         ","http://www.game-publisher.example","玩法","关于","","字体调节","用上下调节位置","用左右调节","请选择圣坛","现在的圣坛信息","可容纳数量","1回合","1座","消耗功勋","撤除","影响","圣物信息","添加圣物数量","所需功勋","到下一个圣物升级","还需要再添加      ","","添加","添加圣坛","向上移动","设定添加","圣物信息","废弃圣物","此圣物","新预制圣物","处于停止状态","取消预制","手动添加","追加圣物","网络 排名","历届最高总功勋","请按下发送键","","正在连接网络","处于名次等级外","用HP也可以确认","信息窗口","所得功勋","本纪","上纪","两纪前","圣物交换趋势","这纪","这个单纪","本纪元","目前总功勋","功勋","统治权","合计","总功勋发展","宣传活动","每单纪费用","每单纪合计","自动添加","预留圣物低于      ","","个   添加","政权所需功勋","持有点数","加强政权","转让政权","圣物等级达到了Lv.","圣物初始功勋","低于初始功勋","交换数量","差别功勋","获得","转让","史诗","星级条件","书信","星级条件","达不到","成为星级","查看条件","进行升级","恭喜你！！","你的阵营升","级到了   星级","","圣物的种类及货架的数量","增加了。","额外功勋 ","一级功勋","圣物","交换情况","初始功勋","游戏硬件","其他圣物","圣殿设施","保护费","宣传费","战场勘查","名声前5名","结束","晨光互娱"," ","继续","结束","已经自动预制圣物了","已经添加圣物了","可收纳数量达到极限","进行了宣传","已支付功勋","战争进行中","休战中","预留圣物没有了！！","又到了人心烦躁的时候。本纪开始就进入新纪元了。不知道在今后的世界会怎样改变。请你一如既往地关心勇者与圣物、协调各阵营。","圣殿刚刚完成，现在圣物还较少，但会得到改善的。","已交换完毕","圣物等级已达到最高级","","圣物等级在下一回合能保留，会更容易得到功勋。还有在此回合更新历代总功勋时会自动进行保存。","纪元结束了。你的圣殿","个圣物、最后总功勋达到了","级。","今天介绍的圣殿是:","。殿内充满了丰富的圣物，勇者也都满意。现在拥有","个预留圣物。其他阵营也向它学习吧。","随着景气上升人们都希望达到高级，而最终","增加了圣物光明水晶。勇者们会感兴趣吗？","从其他阵营传来消息:","经常出现预留圣物不足的情况。希望能立即采取措施。因为预留圣物不足将失去勇者的信赖，希望引起注意。","取得了1000点以上的政权。圣殿与帝国间建立了牢固的联系，所以此圣殿今后的发展值得期待。","设置了圣殿导览。勇者评价很高。","致帝国君主。我们","预定在2纪后增加新圣物。对战争非常有利的圣物将引起勇者们的注意。","另外现在","向的君主特别赠送","个的圣物。","今后请多多合作。","新添加。与人民预测相反。","无法交换。受此影响","的关注指数直线下降","的估计预留圣物是充斥了整个战区","获得了相当的民心。预计交换","的勇者会蜂拥而至。","引起了大轰动。 通过此次圣物交换","的民心直线上升、","的预计预制圣物会一时停止。","正值休战期","愚人节和黑色星期五","战争不断升级。据预测，现在战争非常艰难","圣物的交换情况非常微妙。","据说战况空前激烈，圣物需求非常大。","盛况空前。","","消息","","","","变更中","无法更改","已经预制圣物","2周后到","废弃此预留圣物","停止交换","功勋不足","","正在保存","","保存完毕","","取消此次预制圣物吗？","","没有可以追加的圣物","","追加到了圣物中","","以此条件自动","设定了预制圣物","停止了此圣物的自动","添加","真的把此圣坛","撤除吗","如撤除，圣物将","有一部分被废弃","战争中","不能撤除","此圣物不能再多","添加圣物了","已经开始建设预留圣物","不能废弃","当地传说","","政权额外功勋","","达到了最高的5星级","","本纪元的","结算公示","此圣物由于民心关系","处于停止添加圣物状态","奥斯曼帝国国王参观圣殿","","没有政权","不能添加更多","现有圣物数量","已被认可","额外功勋总共是","成为星级的条件","不能满足成为星级的条件","","满足条件了！！","信已寄到","","得费是一股","日","君主","全部需要"," 是    否","","","排名","位了，名次上升了","*****","人气","知名度","预留","最大","圣坛1","圣坛2","圣坛3","圣坛4","圣坛5","一级圣坛","二级圣坛","三级圣坛","四级圣坛","五级圣坛"," ","用于放置的圣物","低等圣坛","可收纳圣物  25个","用于放置圣物的","圣坛","可收纳圣物  35个","能稍微多放些圣物","的圣坛","可收纳圣物  50个","能放很多圣物的","祭坛","可收纳圣物  75个","能放置非常多的","高级祭坛","可收纳圣物 100个","如果放置此货架","就可以采购","特殊圣物","购买者付费","低级圣物"," 1回合 900功勋","如果设置","能吸引更多勇者","但也需要功勋","能刻上个人","标记的机器","1张1500功勋","兼圣物指导。","","1部8000功勋","","","","预留圣物有点儿少啊","难道不是几乎没放什么圣物吗？","希望能设置","设有，真是个好地方","圣物数量丰富","希望增加圣物数量","真是个好地方，非常满意","因为选择少，不想去…","","圣物等级如果","达到一定程度","就会有可以交换","的高级圣物。","圣物等级可以","延续到下一回合","持续几周玩","总功勋的增加","就会变得更容易。",""," ","总功勋登录网络","排行榜，与其他","玩家进行竞争。","更详细的说明以及","网络排行板的名次","登录晨光互娱软件"
    };
    /**
     * Rows of twelve values each, index 0 drawn rightmost.
     */
    static int[][] chartData = new int[3][12];
    static int[] eraEarnings = new int[3];
    static int yesNoChoice;
    static int listTop;
    static int selectedRow;
    /**
     * Item ids for the list. 99 marks the end and negative entries are skipped.
     */
    static int[] itemList = new int[32];
    /**
     * 1 after the static part of the list has been drawn, but reset on every screen except 3.
     */
    static int listDrawn;
    static int[] drawnSaleMarks = new int[6];
    static int[] saleMarks = new int[32];
    /**
     * True until initGame has shown the canvas; showNotify restarts the music only after that.
     */
    boolean firstRun;
    public boolean isPlaying;
    static int titlePhase = 0;
    int startCount = 0;
    public int activeFrames;
    Display display;
    static int titlePage;
    ControlHandle controller;
    PayAgent payAgent;
    public static boolean overlayEnabled = true;
    public static boolean isPaused = true;
    long elapsedMillis = 0L;
    long lastTickMs;
    long currentTime;
    long elapsedMs;
    static Font font;
    static Form dialog;
    /**
     * Added to every text baseline. The title sets it to 4, and screens 26, 27 and 32 shift it
     * only while they draw.
     */
    static int yOffset = 4;
    int highlightOffset;
    public static Graphics screenGraphics;
    /**
     * Sixteen pairs of values, thirty-two entries in all; the count must stay even.
     */
    static int[] mapCoords = new int[]
    {
        303,299,
        303,308,
        301,299,
        312,313,
        309,308,
        310,310,
        301,300,
        298,300,
        1660,1579,
        325,338,
        364,366,
        1161,367,
        1153,354,
        377,1173,
        5440,267,
        245,243
    };
    static Image arrowLeft;
    static Image[][] customerSprites = new Image[4][4];
    static Image softkeyBarImage;
    static Image[] buttonImages = new Image[9];
    static Image bgImage;
    static Image floorImage;
    static Image sceneCache;
    static Image bannerImage;
    static Image arrowRight;
    static Image keyboardImage;
    static Image[] facilityImages = new Image[10];
    static Image slotMarker;
    static Image titleImage;
    static Image cursorImage;
    static int helpPage = 0;
    static int helpMenuChoice = 0;
    /**
     * Paired with slotY by index: entry i of both arrays gives one point, so both must keep
     * fourteen entries in the same order.
     */
    static int[] slotX = new int[]
    {
        95, 115, 135, 80, 60, 40, 20, 0, 10, 30, 50, 70, 70, 90
    };
    static int[] slotY = new int[]
    {
        45, 55, 65, 137, 127, 117, 107, 97, 65, 55, 45, 35, 94, 104
    };
    static boolean settingsDone = false;
    static boolean soundOn = true;
    static boolean musicStarted = false;
    public static boolean resetPending = false;
    /**
     * Set to make the next paint redraw the background and list under a dialog. It is cleared at
     * the end of each paint.
     */
    public static boolean fullRedraw = false;
    public static boolean dialogOverList = false;
    public boolean listOpened;
    public int frameCount;
    public int walkerFrame;
    public int cursorY2;
    public int cursorX;
    long lastFrameTime;
    public static int overlayType = 1;
    static boolean nameSaved = false;
    static gameshop instance = null;
    /**
     * The looping background music, /pamela.mid.
     */
    public static Player music = null;
    public GameCanvas canvas;
    /**
     * The name typed on the name keyboard.
     */
    public StringBuffer nameBuffer = new StringBuffer();
    static int gcCounter;
    static String inputText;
    static int bonus;
    public static boolean inputDialogOpen = false;
    public static Image drawingImage;
    int choice;
    Displayable currentScreen;
    static boolean isActive = true;
    static boolean isSaved = true;
    public Command leftCommand;
    public Command rightCommand;
    public Command backCommand;
    public Command exitCommand;
    public boolean exitRequested;
    public boolean keysEnabled;
    public boolean exitPending;
    public boolean commandsEnabled;
    public int walkerX;
    public int walkerY;
    static TextField nameField;
    GameCanvas gameCanvas;
    /**
     * Paired with dirY by index into nine offsets: entry 0 is no move, 1 to 4 are single steps
     * along one axis, and 5 to 8 are diagonal steps. Changing one array without the other breaks
     * the pairing.
     *
     * Outline offsets. Index 0 is the white top copy and the rest are dark copies. The title uses
     * indices 0..6 and other text uses 0..4.
     */
    static int[] colX = new int[]
    {
        0, 0, 1, 0, -1, -1, 1, 1, -1
    };
    static int[] dirY = new int[]
    {
        0, -1, 0, 1, 0, -1, 1, -1, 1
    };


	public gameshop()
	{
		highlightOffset = 2;
		firstRun = true;
		exitRequested = false;
		keysEnabled = false;
		commandsEnabled = false;
		exitPending = false;
		startCount = 0;
		choice = 0;
		activeFrames = 0;
		walkerX = 0;
		walkerY = 0;
		cursorY2 = 0;
		cursorX = 0;
		walkerFrame = 0;
		frameCount = 0;
		isPlaying = false;
		listOpened = false;
		// The off-screen image is static, so each new instance replaces it.
		drawingImage = Image.createImage(176, 182);
		payAgent = new PayAgent(this, "YX PACK,30,10022,11", "YOUR_APP_KEY");
	}

	/**
	 * Fills the first of five slots whose eventCodes entry is 0. When all five are taken the entry
	 * is dropped. A code of 0 leaves the slot looking empty.
	 */
	public void queueEvent(int code, int param)
	{
		for (int i = 0; i < 5; i++)
		{
			if (eventCodes[i] == 0)
			{
				eventCodes[i] = code;
				eventParams[i] = param;
				break;
			}
		}
	}

	/**
	 * Sets powerHoldings[5] and all 11 powerPrices entries to priceLevel × 100, so level 3 gives 300.
	 * Callers must not exceed the array sizes.
	 */
	public void addEmpire(String name, int priceLevel)
	{
		this.empireNames[this.powerCount] = name;
		powerHoldings[5][this.powerCount] = priceLevel * 100;
		for (int i = 0; i < 11; i++)
		{
			powerPrices[this.powerCount][i] = priceLevel * 100;
		}

		this.powerCount++;
	}

	/**
	 * cost, price and costCut are stored ×10, so a cost of 5 becomes 50. Each product takes the next
	 * index.
	 */
	public void addProduct(String name, String description, int starLevel, int category, int popularity, int cost,
			int price, int empire, int levelUpBase, int levelUpStep, int costCut, String epithet1, String epithet2)
	{
		itemNames[this.productCount] = name;
		itemDescriptions[this.productCount] = description;
		itemData[16][this.productCount] = starLevel;
		itemData[11][this.productCount] = category;
		itemData[15][this.productCount] = popularity;
		itemData[13][this.productCount] = cost * 10;
		itemData[12][this.productCount] = price * 10;
		itemData[14][this.productCount] = empire;
		itemData[20][this.productCount] = levelUpBase;
		itemData[21][this.productCount] = levelUpStep;
		itemData[22][this.productCount] = costCut * 10;
		itemEpithets[this.productCount][0] = epithet1;
		itemEpithets[this.productCount][1] = epithet2;
		this.productCount++;
	}

	/**
	 * price is stored ×10000 and upkeep ×1000. facilityTypeCount is the next free level index.
	 */
	public void addFacility(int starLevel, int price, int upkeep, int capacity)
	{
		this.facilityData[3][facilityTypeCount] = starLevel;
		this.facilityData[0][facilityTypeCount] = price * 10000;
		this.facilityData[1][facilityTypeCount] = upkeep * 1000;
		this.facilityData[2][facilityTypeCount] = capacity;
		this.facilityTypeCount++;
	}

	public void addMerit(int merit, int category)
	{
		this.playerStats[5] += merit;
		settlementTotals[category] += merit;
	}

	/**
	 * Every case ends by calling updateCommands, so the softkeys follow the new state.
	 */
	public void refresh(int part)
	{
		if (part == 0)
		{
			for (int i = 0; i < 10; i++)
			{
				facilitySlotCounts[i] = 0;
			}
			playerStats[25] = 0;
			shelfCapacity = 0;
			for (int i = 0; i < 14; i++)
			{
				// A negative slotFacility entry takes no part. Entries 0 to 4 are also listed in
				// shelfSlots, with their facilityData[2] weight added to shelfCapacity. playerStats[25] ends
				// up as that count.
				if (slotFacility[i] >= 0)
				{
					if (slotFacility[i] <= 4)
					{
						shelfSlots[playerStats[25]++] = i;
						shelfCapacity += facilityData[2][slotFacility[i]];
					}

					facilitySlots[slotFacility[i]][facilitySlotCounts[slotFacility[i]]] = i;
					facilitySlotCounts[slotFacility[i]]++;
				}
			}

			this.rebuildScene = 1;
		}

		if (part == 1)
		{
			int total = 0;
			for (int i = 0; i < powerCount; i++)
			{
				total += powerPrices[i][0] * powerHoldings[0][i];
			}

			// Total is playerStats[5] plus the sum of powerPrices[i][0] × powerHoldings[0][i].
			// With <=, a tie also replaces the stored name.
			if (this.bestTotal <= playerStats[5] + total)
			{
				this.bestTotal = playerStats[5] + total;
				this.bestName = this.playerName;
			}
		}

		if (part == 2)
		{
			this.purchasePoolSize = 0;
			// Each of the first playerStats[24] - 1 cards is added itemData[15] + itemData[0]
			// times. Writes stop silently once purchasePool is full.
			for (int i = 0; i < playerStats[24] - 1; i++)
			{
				for (int j = 0; j < itemData[15][this.itemList[i]] + itemData[0][this.itemList[i]]; j++)
				{
					if (this.purchasePool.length > this.purchasePoolSize)
					{
						this.purchasePool[this.purchasePoolSize++] = this.itemList[i];
					}
				}
			}
			int copies = 0;
			for (int i = 0; i < 10; i++)
			{
				if (facilitySlotCounts[i] > 0 && (i == 6 || i == 8 || i == 9))
				{
					if (i == 6)
					{
						copies = 6;
					}

					if (i == 8)
					{
						copies = 5;
					}

					if (i == 9)
					{
						copies = 3;
					}

					// Groups 6, 8 and 9 add 6, 5 and 3 entries of 20 + i when they are non-empty.
					// For example, group 8 adds five 28s.
					for (int j = 0; j < copies; j++)
					{
						if (this.purchasePool.length > this.purchasePoolSize)
						{
							this.purchasePool[this.purchasePoolSize++] = 20 + i;
						}
					}
				}
			}

		}

		if (part == 3)
		{
			this.pageCount = 10;
			this.cursor = 0;
			this.screen = 2;
		}

		if (part == 4)
		{
			this.pageCount = 0;
			for (int i = 0; i < this.powerCount; i++)
			{
				this.pageIds[this.pageCount++] = i;
			}
			this.cursorY = 0;
			this.screen = 21;
		}

		if (part == 5)
		{
			playerStats[10] = 0;
			for (int i = 0; i < 14; i++)
			{
				if (slotFacility[i] >= 0)
				{
					int weight = 0;
					if (slotFacility[i] == 5)
					{
						weight = 4;
					}

					if (slotFacility[i] == 6)
					{
						weight = 4;
					}

					if (slotFacility[i] == 7)
					{
						weight = 7;
					}

					if (slotFacility[i] == 8)
					{
						weight = 5;
					}

					if (slotFacility[i] == 9)
					{
						weight = 5;
					}

					if (slotFacility[i] <= 4)
					{
						weight = 2;
					}

					// Weights are 2 for values 0 to 4, 4 for 5 and 6, 7 for 7, 5 for 8 and 9, and
					// 0 for 10 and up. Positions 2, 3, 4 and 13 count double, so value 7 at
					// position 3 adds 14.
					if (i == 2 || i == 3 || i == 4 || i == 13)
					{
						weight *= 2;
					}

					playerStats[10] += weight;
				}
			}

			for (int i = 0; i < this.productCount; i++)
			{
				if (this.itemData[9][i] == 1)
				{
					// This uses integer division, so a level of 8 adds 2.
					playerStats[10] += this.itemData[15][i] / 3;
				}
			}

		}
		this.updateCommands();
	}

	/**
	 * Centres the panel on (86, 90). A height of 106 is moved down 7 pixels. For width 120 and
	 * height 96, x is 26, the bar sits at y 42, the frame starts at y 66 and the frame gets 96/24
	 * - 1 = 3.
	 */
	public void drawPanel(Graphics g, int width, int height, int d)
	{

		int y = 0;
		if (height == 106)
		{
			y = 7;
		}

		drawBar(g, 86 - width / 2, 90 - height / 2 + y, width / 4);

		drawFrame(g, 86 - width / 2, 90 - height / 2 + y + 24, width / 4, height / 24 - 1, d);

	}

	/**
	 * Reads one of two comma-separated records. Any mode other than 1 restores every field.
	 * Mode 1 on record 0 restores only the stats and name. Each field must be read in exactly
	 * the order saveRecord writes it, and with the same counts. The loop lengths depend on
	 * productCount, powerCount and playerStats[24], so those must match the values they had at save
	 * time.
	 */
	public void loadRecord(int recordId, int mode)
	{
		String storeName = "GSRecord";
		int fieldCount = 0;
		int field = 0;

		if (recordId == 0)
		{
			storeName += "0";
		} else
		{
			storeName += "1";
		}

		// the record holds all values as one comma-separated string
		String[] rmsStrings = new String[1500];
		RecordStore rs = null;

		try
		{
			rs = RecordStore.openRecordStore(storeName, true);

			if (recordId == 0)
			{
				this.loading = 1;
				this.repaintRequest = 1;
				this.lastScreen = -1;
			}

			// A store that was just created has no record 1. getRecord then throws a
			// RecordStoreException; the outer catch closes the store, and no field is touched.
			byte[] readData = rs.getRecord(1);
			String text = null;
			try
			{
				text = new String(readData, "UTF-8");
			} catch (UnsupportedEncodingException e)
			{
			}

			int fieldStart = 0;
			int i = 0;

			for (i = 0; i < text.length(); i++)
			{
				if (text.substring(i, i + 1).equals(","))
				{
					rmsStrings[fieldCount++] = text.substring(fieldStart, i);
					fieldStart = i + 1;
				}
			}

			// Every saved field ends with a comma, and saveRecord also appends an empty last
			// field. So "a,b,," splits into "a", "b", "" and a final "". Stored strings must not
			// contain a comma, or every later field shifts.
			rmsStrings[fieldCount++] = text.substring(fieldStart, i);
			rs.closeRecordStore();

			if (mode != 1)
			{
				if (recordId == 1)
				{
					this.saveExists = Integer.valueOf(rmsStrings[field++]).intValue();
					this.yOffset = Integer.valueOf(rmsStrings[field++]).intValue();
					this.emphasisLevel = Integer.valueOf(rmsStrings[field++]).intValue();
					this.bestTotal = Integer.valueOf(rmsStrings[field++]).intValue();
					this.bestName = rmsStrings[field++];
					for (int i2 = 0; i2 < this.productCount; i2++)
					{

						this.itemData[18][i2] = Integer.valueOf(rmsStrings[field++]).intValue();
					}
				}

				if (recordId == 0)
				{
					speedMode = Integer.valueOf(rmsStrings[field++]).intValue();
					for (int i2 = 0; i2 < 28; i2++)
					{
						this.playerStats[i2] = Integer.valueOf(rmsStrings[field++]).intValue();
					}

					eraEarnings[0] = Integer.valueOf(rmsStrings[field++]).intValue();
					eraEarnings[1] = Integer.valueOf(rmsStrings[field++]).intValue();
					eraEarnings[2] = Integer.valueOf(rmsStrings[field++]).intValue();

					this.playerName = rmsStrings[field++];
					for (int i2 = 0; i2 < 12; i2++)
					{
						for (int i3 = 0; i3 < 3; i3++)
						{
							chartData[i3][i2] = Integer.valueOf(rmsStrings[field++]).intValue();
						}

						this.assetHistory[i2] = Integer.valueOf(rmsStrings[field++]).intValue();
					}

					for (int i2 = 0; i2 < 11; i2++)
					{
						this.settlementTotals[i2] = Integer.valueOf(rmsStrings[field++]).intValue();
					}

					for (int i2 = 0; i2 < 8; i2++)
					{
						for (int i3 = 0; i3 < 15; i3++)
						{
							this.customerData[i3][i2] = Integer.valueOf(rmsStrings[field++]).intValue();
						}

						this.checkoutQueue[i2] = Integer.valueOf(rmsStrings[field++]).intValue();
					}

					// playerStats[24] was restored a few fields earlier from this same record, so
					// this count comes from the saved data. It must be read before itemList.
					for (int i2 = 0; i2 < playerStats[24]; i2++)
					{
						this.itemList[i2] = Integer.valueOf(rmsStrings[field++]).intValue();
					}

					for (int i2 = 0; i2 < 5; i2++)
					{

						this.eventCodes[i2] = Integer.valueOf(rmsStrings[field++]).intValue();
						this.eventParams[i2] = Integer.valueOf(rmsStrings[field++]).intValue();
					}

					for (int i2 = 0; i2 < this.productCount; i2++)
					{
						for (int i3 = 0; i3 < 11; i3++)
						{

							this.itemData[i3][i2] = Integer.valueOf(rmsStrings[field++]).intValue();
						}
						this.itemData[19][i2] = Integer.valueOf(rmsStrings[field++]).intValue();
					}

					for (int i2 = 0; i2 < this.powerCount; i2++)
					{
						this.powerHoldings[0][i2] = Integer.valueOf(rmsStrings[field++]).intValue();
						this.powerHoldings[1][i2] = Integer.valueOf(rmsStrings[field++]).intValue();
						this.powerHoldings[2][i2] = Integer.valueOf(rmsStrings[field++]).intValue();
						this.powerHoldings[3][i2] = Integer.valueOf(rmsStrings[field++]).intValue();
						for (int i3 = 0; i3 < 11; i3++)
						{
							this.powerPrices[i2][i3] = Integer.valueOf(rmsStrings[field++]).intValue();
						}
					}

					for (int i2 = 0; i2 < 10; i2++)
					{
						this.eventCooldowns[i2] = Integer.valueOf(rmsStrings[field++]).intValue();
					}

					for (int i2 = 0; i2 < 16; i2++)
					{
						this.slotFacility[i2] = Integer.valueOf(rmsStrings[field++]).intValue();
					}

					for (int i2 = 0; i2 < 6; i2++)
					{
						this.missionData[2][i2] = Integer.valueOf(rmsStrings[field++]).intValue();
					}
				}
			}

			// only the player stats and name are taken, the rest is skipped
			if (mode == 1)
			{
				field++;
				for (int i2 = 0; i2 < 28; i2++)
				{
					this.playerStats[i2] = Integer.valueOf(rmsStrings[field++]).intValue();
				}
				field++;
				field++;
				field++;
				this.playerName = rmsStrings[field++];

				for (int i2 = 0; i2 < 12; i2++)
				{
					for (int i3 = 0; i3 < 3; i3++)
					{
						field++;
					}

					field++;
				}

				for (int i2 = 0; i2 < 11; i2++)
				{
					field++;
				}

				for (int i2 = 0; i2 < 8; i2++)
				{
					for (int i3 = 0; i3 < 15; i3++)
					{
						field++;
					}

					field++;
				}

				for (int i2 = 0; i2 < playerStats[24]; i2++)
				{
					field++;
				}

				for (int i2 = 0; i2 < 5; i2++)
				{

					field++;
					field++;
				}

				for (int i2 = 0; i2 < this.productCount; i2++)
				{
					for (int i3 = 0; i3 < 11; i3++)
					{

						field++;
					}
					field++;
				}

				for (int i2 = 0; i2 < this.powerCount; i2++)
				{
					field++;
					field++;
					field++;
					field++;
					for (int i3 = 0; i3 < 11; i3++)
					{
						field++;
					}
				}

				for (int i2 = 0; i2 < 10; i2++)
				{
					field++;
				}

				for (int i2 = 0; i2 < 16; i2++)
				{
					field++;
				}

				for (int i2 = 0; i2 < 6; i2++)
				{
					field++;
				}
			}
		} catch (RecordStoreException e)
		{
			// closed again, or saveRecord could not delete the store
			try
			{
				rs.closeRecordStore();
			} catch (Exception e2)
			{
				// it was not opened, or is closed already
			}
		}

		// This runs even when the store could not be read. The derived tables are then rebuilt
		// from whatever slotFacility and itemList now hold. The play state is reset unless
		// titlePage is 2. Keys are let through again (loading 0) in both cases.
		if (recordId == 0)
		{
			this.loading = 0;
			if (this.titlePage != 2)
			{
				refresh(0);
				refresh(2);
				this.screen = 0;
				this.paused = 0;
				this.repaintRequest = 1;
				this.lastScreen = -1;
			}
		}
	}

	/**
	 * Writes the fields in the exact order loadRecord reads them. The two records are kept as
	 * separate stores. The fields array caps the total at 1500 entries. For record 0 that is 285
	 * fixed fields plus playerStats[24], 12 per product and 15 per item.
	 */
	public void saveRecord(int recordId)
	{
		// Refreshes the best total in bestTotal and bestName before they are written to record 1.
		refresh(1);
		String storeName = "";
		int fieldCount = 0;
		String[] fields = new String[1500];
		if (recordId == 0)
		{
			// During a record-0 save the current screen is kept in nextScreen and screen 15 is shown
			// with messageId 4. messageId becomes 5 once the write is done.
			this.nextScreen = this.screen;
			this.screen = 15;
			this.messageId = 4;
			this.repaintRequest = 1;
		}

		this.saving = 1;

		try
		{
			int i;
			Thread.sleep(50);

			if (recordId == 1)
			{
				storeName = "GSRecord1";

				fields[fieldCount++] = Integer.toString(this.saveExists);
				fields[fieldCount++] = Integer.toString(this.yOffset);
				fields[fieldCount++] = Integer.toString(this.emphasisLevel);
				fields[fieldCount++] = Integer.toString(this.bestTotal);
				fields[fieldCount++] = this.bestName;
				for (int i2 = 0; i2 < this.productCount; i2++)
				{
					fields[fieldCount++] = Integer.toString(this.itemData[18][i2]);
				}
			}
			if (recordId == 0)
			{

				storeName = "GSRecord0";

				fields[fieldCount++] = Integer.toString(speedMode);
				for (int i2 = 0; i2 < 28; i2++)
				{
					fields[fieldCount++] = Integer.toString(this.playerStats[i2]);
				}

				fields[fieldCount++] = Integer.toString(eraEarnings[0]);
				fields[fieldCount++] = Integer.toString(eraEarnings[1]);
				fields[fieldCount++] = Integer.toString(eraEarnings[2]);

				fields[fieldCount++] = this.playerName;
				for (int i2 = 0; i2 < 12; i2++)
				{
					for (int i3 = 0; i3 < 3; i3++)
					{
						fields[fieldCount++] = Integer.toString(chartData[i3][i2]);
					}

					fields[fieldCount++] = Integer.toString(this.assetHistory[i2]);
				}

				for (int i2 = 0; i2 < 11; i2++)
				{
					fields[fieldCount++] = Integer.toString(this.settlementTotals[i2]);
				}

				for (int i2 = 0; i2 < 8; i2++)
				{
					for (int i3 = 0; i3 < 15; i3++)
					{
						fields[fieldCount++] = Integer.toString(this.customerData[i3][i2]);
					}

					fields[fieldCount++] = Integer.toString(this.checkoutQueue[i2]);
				}

				for (int i2 = 0; i2 < playerStats[24]; i2++)
				{
					fields[fieldCount++] = Integer.toString(this.itemList[i2]);
				}

				for (int i2 = 0; i2 < 5; i2++)
				{

					fields[fieldCount++] = Integer.toString(this.eventCodes[i2]);
					fields[fieldCount++] = Integer.toString(this.eventParams[i2]);
				}
				for (int i2 = 0; i2 < this.productCount; i2++)
				{
					for (int i3 = 0; i3 < 11; i3++)
					{

						fields[fieldCount++] = Integer.toString(this.itemData[i3][i2]);
					}
					fields[fieldCount++] = Integer.toString(this.itemData[19][i2]);
				}
				for (int i2 = 0; i2 < this.powerCount; i2++)
				{
					fields[fieldCount++] = Integer.toString(this.powerHoldings[0][i2]);
					fields[fieldCount++] = Integer.toString(this.powerHoldings[1][i2]);
					fields[fieldCount++] = Integer.toString(this.powerHoldings[2][i2]);
					fields[fieldCount++] = Integer.toString(this.powerHoldings[3][i2]);
					for (i = 0; i < 11; i++)
					{
						fields[fieldCount++] = Integer.toString(this.powerPrices[i2][i]);
					}
				}
				for (int i2 = 0; i2 < 10; i2++)
				{
					fields[fieldCount++] = Integer.toString(this.eventCooldowns[i2]);
				}
				for (int i2 = 0; i2 < 16; i2++)
				{
					fields[fieldCount++] = Integer.toString(this.slotFacility[i2]);
				}

				for (int i2 = 0; i2 < 6; i2++)
				{
					fields[fieldCount++] = Integer.toString(this.missionData[2][i2]);
				}

			}
			fields[fieldCount++] = "";
		} catch (Exception e)
		{
		}

		try
		{
			// The store is deleted and recreated, so the single added record always gets id 1,
			// which is what loadRecord reads.
			RecordStore.deleteRecordStore(storeName);
		} catch (RecordStoreException e)
		{
		}

		RecordStore rs = null;
		try
		{
			rs = RecordStore.openRecordStore(storeName, true);
			int ii;

			String buf = "";

			for (ii = 0; ii <= fieldCount - 1; ii++)
			{

				// Every field, including the last empty one, is followed by a comma.
				buf += fields[ii] + ",";
			}

			byte[] bytes = null;

			try
			{
				bytes = buf.getBytes("UTF-8");
			} catch (UnsupportedEncodingException ex)
			{
			}

			rs.addRecord(bytes, 0, bytes.length);
			rs.closeRecordStore();
		} catch (RecordStoreException e)
		{
			// e.g. a full store: closed again, or the next save could not delete it
			try
			{
				rs.closeRecordStore();
			} catch (Exception e2)
			{
				// it was not opened, or is closed already
			}
		}
		this.saving = 0;
		if (recordId == 0)
		{
			this.messageId = 5;
		}

	}

	/**
	 * Inserts thousands separators for magnitudes up to 999,999,999. For example, 1234567 gives
	 * "1,234,567" and -4500 gives "-4,500". Values of 1,000,000,000 and above are returned without
	 * separators.
	 */
	public String formatNumber(int value)
	{
		boolean negative = false;

		if (value < 0)
		{
			negative = true;
			value = -value;
		}
		String digits = String.valueOf(value);
		if (value >= 1000)
		{
			if (value < 10000)
			{
				digits = digits.substring(0, 1) + "," + digits.substring(1, 4);
			} else if (value < 100000)
			{
				digits = digits.substring(0, 2) + "," + digits.substring(2, 5);
			} else if (value < 1000000)
			{
				digits = digits.substring(0, 3) + "," + digits.substring(3, 6);
			} else if (value < 10000000)
			{
				digits = digits.substring(0, 1) + "," + digits.substring(1, 4) + "," + digits.substring(4, 7);
			} else if (value < 100000000)
			{
				digits = digits.substring(0, 2) + "," + digits.substring(2, 5) + "," + digits.substring(5, 8);
			} else if (value < 1000000000)
			{
				digits = digits.substring(0, 3) + "," + digits.substring(3, 6) + "," + digits.substring(6, 9);
			}

		}

		if (negative == false)
		{
			return digits;
		}
		return ("-" + digits);
	}

	/**
	 * Splits text into wrappedLines wherever a line would be wider than 16 "0" digits. The character
	 * that overflowed starts the next line.
	 */
	public void wrapText(String text)
	{
		int lineStart = 0, end = 1;
		this.lastLine = 0;
		// break lines wider than 16 digit widths
		for (; end <= text.length(); end++)
		{
			if (Font.getDefaultFont().stringWidth(text.substring(lineStart, end)) > Font.getDefaultFont().stringWidth("0")
					* 16)
			{

				this.wrappedLines[this.lastLine++] = text.substring(lineStart, end - 1);
				lineStart = end - 1;
			}
		}
		// The remainder goes in at index lastLine, so the number of lines is lastLine + 1. Empty
		// text yields one empty line.
		this.wrappedLines[this.lastLine] = text.substring(lineStart, end - 1);
	}

	/**
	 * The first matching branch wins. Screen 3 with titlePage 4, and screen 0 while paused, fall
	 * through to set 4. Screens matched by no branch give 0.
	 */
	public void updateCommands()
	{
		int newCommandSet = 0;

		if (this.commandsEnabled)
		{
			if (this.screen == 0 && this.paused == 0 && !this.listOpened)
			{
				newCommandSet = 1;

			} else if (this.screen == 0 && this.paused == 0 && this.listOpened)
			{
				newCommandSet = 6;
			} else if (this.screen == 18 && this.reportPage == 2)
			{
				newCommandSet = 2;
			} else if (this.screen == 2
					|| this.screen == 3 && this.titlePage != 4
					|| this.screen == 8 || this.screen == 9
					|| this.screen == 18
					&& (this.reportPage == 0 || this.reportPage == 1
							|| this.reportPage == 3 || this.reportPage == 4)
					|| this.screen == 24 || this.screen == 26
					|| this.screen == 27 || this.screen == 28
					|| this.screen == 29 || this.screen == 31
					|| this.screen == 32 || this.screen == 33
					|| this.screen == 34 || this.screen == 35
					|| this.screen == 100)
			{
				newCommandSet = 3;
			} else if (this.screen == 300 || this.screen == 3
					|| this.screen == 4 || this.screen == 5
					|| this.screen == 6 || this.screen == 7
					|| this.screen == 10 || this.screen == 11
					|| this.screen == 12 || this.screen == 13
					|| this.screen == 15 || this.screen == 19
					|| this.screen == 20 || this.screen == 21
					|| this.screen == 22 || this.screen == 23
					|| this.screen == 25 || this.screen == 0)
			{

				newCommandSet = 4;
			} else if (this.screen == 17)
			{
				newCommandSet = 5;
			}

			// Commands are replaced only when the set changes. For set 0 the current commands stay
			// on the canvas.
			if (this.commandSet != newCommandSet && newCommandSet > 0)
			{
				this.canvas.removeCommand(rightCommand);
				this.canvas.removeCommand(leftCommand);
				if (newCommandSet == 1)
				{
					rightCommand = new Command("\u83dc\u5355", Command.BACK, 1);
					leftCommand = new Command("", Command.OK, 2);

				} else if (newCommandSet == 6)
				{
					rightCommand = new Command("\u83dc\u5355", Command.BACK, 1);
					leftCommand = new Command("\u8fd4\u56de", Command.OK, 2);
				} else if (newCommandSet == 2)
				{
					leftCommand = new Command("\u8fd4\u56de", Command.BACK, 1);
					rightCommand = new Command("\u8f6c\u6362", Command.OK, 2);
				} else if (newCommandSet == 3)
				{
					leftCommand = new Command("\u8fd4\u56de", Command.BACK, 1);
					rightCommand = new Command("", Command.OK, 2);
				} else if (newCommandSet == 4)
				{
					leftCommand = new Command("\u8fd4\u56de", Command.BACK, 1);
					rightCommand = new Command("\u786e\u5b9a", Command.OK, 2);
				} else if (newCommandSet == 5)
				{
					leftCommand = new Command("\u9000\u51fa", Command.BACK, 1);
					rightCommand = new Command("\u786e\u5b9a", Command.OK, 2);
				}

				this.canvas.addCommand(leftCommand);
				this.canvas.addCommand(rightCommand);
			}

			// Storing 0 here makes the next non-zero set rebuild the commands.
			this.commandSet = newCommandSet;
		}

	}

	public void clearHook()
	{
	}

    
    // Handles the current key action for whichever screen is active.
    public void handleKey()
    {       
        // On the idle main screen, action 8 goes straight to screen 4 through refresh rather
        // than by a plain assignment.
        if(screen == 0 && paused == 0 && action == 8)
        {
            refresh(4);
            updateCommands();
            return;
        }
        
        // Action 6 returns to the main screen from the pause menu or from any other screen, except
        // the screens listed here. On those screens action 6 is left to their own branch below, or
        // has no effect. A screen that needs its own back behaviour must be added to this list.
        if(action == 6 && (screen == 0 && paused == 1 || screen > 0) &&
        screen != 3 && screen != 4 && screen != 7 && screen != 9 && screen != 10 &&
        screen != 11 && screen != 15 && screen != 16 && screen != 17 && screen != 20 && 
        screen != 22 && screen != 23 && screen != 27 && screen != 29 && screen != 32 && 
        screen != 33 && screen != 300)
        {        
            screen = 0;
            paused = 0;
            
            updateCommands();
            return;
        }
        
        // Idle main screen. listOpened is cleared on every key and set only when a key opens one
        // of the two card dialogs.
        if(screen == 0 && paused == 0 && listMode == 0)
        {
            listOpened = false;
            
            if(action == 6)
            {
                paused = 1;
                
                updateCommands();
                return;
            }
            
            if(action == 9)
            {
                screen = 18;
            }
            
            if(action == 2)
            {
                listMode = 1;
                listOpened = true;
            }
            
            if(action == 4)
            {
                listMode = 2;
                listOpened = true;
            }
            
            if(action == 5)
            {}
            
            updateCommands();
            return;
        }
        else
        {
            // Card list dialog over the main screen. The visible window starts at listTop and
            // shows rows 0..5 (selectedRow). playerStats[24] counts the entries including the
            // final one with value 99, which starts adding a new card, so there are
            // playerStats[24] - 1 real cards.
            if(screen == 0 && paused == 0 && (listMode == 1 || listMode == 2))
            {
                if(action == 6 || action == 7)
                {
                    if(itemList[listTop + selectedRow] == 99)
                    {
                        pageCount = 0;
                        
                        // Collects the items that may be added as a new card into pageIds, with
                        // the count in pageCount. An item qualifies if it is not already owned
                        // (itemData[9] == 0) and its required level itemData[16] is not above
                        // playerStats[6]. Items 8 and 9 also need facilitySlotCounts[5] > 0. Items 7, 14,
                        // 15 and 16 also need every listed prerequisite item to have itemData[18]
                        // of at least 3. All other items need nothing more.
                        for(int i = 0; i < productCount; i++)
                        {
                            if(itemData[9][i] != 0 || itemData[16][i] > playerStats[6])
                            {
                                continue;
                            }
                            
                            int qualifies = 0;                           
                            if(i != 8 && i != 9)
                            {                                          
                                if(i == 16)
                                {
                                    if(itemData[18][10] >= 3 && itemData[18][14] >= 3)
                                    {
                                        qualifies = 1;
                                    }
                                }
                                else
                                {
                                    if(i == 7)
                                    {
                                        if(itemData[18][6] >= 3 && itemData[18][8] >= 3 && itemData[18][9] >= 3)
                                        {
                                            qualifies = 1;
                                        }
                                    }
                                    else if(i == 14)
                                    {
                                        if(itemData[18][10] >= 3 && itemData[18][11] >= 3)
                                        {
                                            qualifies = 1;
                                        }
                                    }
                                    else if(i == 15)
                                    {
                                        if(itemData[18][0] >= 3 && itemData[18][1] >= 3 && itemData[18][2] >= 3 && itemData[18][3] >= 3)
                                        {
                                            qualifies = 1;
                                        }
                                    }
                                    else
                                    {
                                        qualifies = 1;
                                    }
                                }
                            }
                            else if(facilitySlotCounts[5] > 0)
                            {
                                qualifies = 1;
                            }
                            
                            if(qualifies == 1)
                            {
                                pageIds[pageCount++] = i;
                            }
                        }
                        
                        // The card limit per level is itemLimits[playerStats[6] - 1], so
                        // playerStats[6] must be 1 or more here. Going over the limit shows
                        // message 26, and an empty candidate list shows message 7.
                        if(playerStats[24] > itemLimits[playerStats[6] - 1])
                        {
                            screen = 15;
                            nextScreen = 0;
                            messageId = 26;
                        }
                        else if(pageCount == 0)
                        {
                            screen = 15;
                            nextScreen = 0;
                            messageId = 7;
                        }
                        else
                        {
                            cursor = 0;
                            screen = 13;
                        }
                    }
                    else
                    {
                        cursorY = 0;
                        screen = 12;
                    }
                }
                
                // Moving up from the very top wraps to the last entry. With more than six entries
                // the window is shifted so the last entry sits on row 5. For example, with 9
                // entries listTop becomes 3 and the selected index is 3 + 5 = 8.
                if(action == 1)
                {
                    if(selectedRow > 0)
                    {
                        selectedRow--;
                    }
                    else if(listTop > 0)
                    {
                        listTop--;
                    }
                    else if(playerStats[24] > 6)
                    {
                        listTop = playerStats[24] - 5 - 1;
                        selectedRow = 5;
                    }
                    else
                    {
                        selectedRow = playerStats[24] - 1;
                    }
                }
                
                // Left and right step between the two tabs (listMode 1 and 2). Stepping past
                // either end closes the dialog (listMode 0).
                if(action == 2)
                {
                    if(listMode == 1)
                    {
                        listMode = 2;
                    }
                    else
                    {
                        listMode = 0;
                    }
                }
                
                // itemList must hold -1 right after the last entry; that value is what wraps the
                // selection back to the top.
                if(action == 3)
                {
                    if(itemList[listTop + selectedRow + 1] == -1)
                    {
                        listTop = 0;
                        selectedRow = 0;
                    }
                    else if(selectedRow < 5)
                    {
                        selectedRow++;
                    }
                    else
                    {
                        listTop++;
                    }
                }
                
                if(action == 4)
                {
                    if(listMode == 1)
                    {
                        listMode = 0;
                    }
                    else
                    {
                        listMode = 1;
                    }
                }

                if(action == 5)
                {}
                
                updateCommands();
                return;
            }
            
            // Pause menu. menuTab selects the column 0..4, which wraps, and menuItem selects
            // the row. Changing column always resets the row to 0.
            if(paused == 1 && screen == 0)
            {
                if(action == 1)
                {
                    menuItem--;
                }
                
                if(action == 2)
                {
                    menuItem = 0;
                    menuTab++;
                    
                    if(menuTab > 4)
                    {
                        menuTab = 0;
                    }
                }
                
                if(action == 3)
                {
                    menuItem++;
                }
                
                if(action == 4)
                {
                    menuItem = 0;
                    menuTab--;
                    
                    if(menuTab < 0)
                    {
                        menuTab = 4;
                    }
                }
                
                if(action == 7)
                {
                    if(menuTab == 0)
                    {
                        if(menuItem == 0)
                        {
                            // saveExists = 1 records that a save exists. The title screen uses
                            // it to choose between loading and starting fresh. Record 1 is written
                            // before record 0.
                            saveExists = 1;
                            saveRecord(1);
                            saveRecord(0);
                        }
                        
                        // Returns to the title screen 17 with state reset and messageTimer 999, without
                        // saving.
                        if(menuItem == 1)
                        {
                            nextScreen = 17;
                            messageId = 0;
                            paused = 0;
                            listMode = 0;
                            menuTab = 0;
                            menuItem = 0;
                            screen = 17;
                            cursor = 0;
                            cursorY = 0;
                            lastScreen = 3;
                            messageTimer = 999;
                            nameSaved = false;
                            resetPending = true;
                        }
                        
                        if(menuItem == 2)
                        {
                            screen = 4;
                            updateCommands();
                        }
                        
                        if(menuItem == 3)
                        {                          
                            if(musicStarted)
                            {
                                stopMusic();
                                musicStarted = true;
                            }
                            
                            nextScreen = 17;
                            messageId = 0;
                            paused = 0;
                            listMode = 0;
                            menuTab = 0;
                            menuItem = 0;
                            screen = 17;
                            cursor = 0;
                            cursorY = 0;
                            lastScreen = 3;
                            messageTimer = 999;
                            nameSaved = false;
                            resetPending = true;
                        }
                    }
                    
                    if(menuTab == 1)
                    {
                        if(menuItem == 0)
                        {
                            screen = 6;
                        }
                        
                        if(menuItem == 1)
                        {
                            refresh(4);
                        }
                        
                        if(menuItem == 2)
                        {
                            pageCount = 0;
                            
                            // Lists the entries 0..5 of missionData whose level requirement
                            // missionData[1][k] is not above playerStats[6].
                            for(int k = 0; k < 6; k++)
                            {
                                if(missionData[1][k] > playerStats[6])
                                {
                                    continue;
                                }
                                
                                pageIds[pageCount++] = k;
                            }
                            
                            cursor = 0;
                            cursorY = 0;
                            screen = 19;
                        }
                        
                        if(menuItem == 3)
                        {
                            // At level 5 message 18 is shown instead of the level-up screen 25.
                            if(playerStats[6] == 5)
                            {
                                screen = 15;
                                nextScreen = 0;
                                messageId = 18;
                            }
                            else
                            {
                                cursorY = 0;
                                screen = 25;
                            }
                        }
                        
                        if(menuItem == 4)
                        {
                            openSmsExchange(0);
                        }
                    }
                    
                    if(menuTab == 2)
                    {
                        // Advice text. Each condition that holds adds a candidate message to
                        // candidates, and conditionsHeld counts how many conditions held. If none
                        // held, the generic text 357 is shown even when candidates has entries.
                        // Otherwise one candidate is picked at random from the candidateCount
                        // collected.
                        if(menuItem == 0)
                        {
                            int candidateCount = 0;
                            int conditionsHeld = 0;
                            String candidates[] = new String[32];
                            String advice = "";
                            int stock = 0;
                            
                            for(int i = 0; i < playerStats[24] - 1; i++)
                            {
                                stock += itemData[1][itemList[i]];
                            }
                            
                            if(stock <= 50)
                            {
                                candidates[candidateCount++] = textTable[351];
                                conditionsHeld++;
                            }
                            
                            if(stock == 0)
                            {
                                candidates[candidateCount++] = textTable[352];
                                conditionsHeld++;
                            }
                            
                            // Text 358 is added five times so it is five times as likely to be
                            // picked as any single other candidate. Along with the other entries
                            // this gives at most 19 candidates, within the 32 slots of candidates.
                            if(playerStats[24] - 1 < itemLimits[playerStats[6] - 1] / 2)
                            {
                                candidates[candidateCount++] = textTable[358];
                                candidates[candidateCount++] = textTable[358];
                                candidates[candidateCount++] = textTable[358];
                                candidates[candidateCount++] = textTable[358];
                                candidates[candidateCount++] = textTable[358];
                                conditionsHeld++;
                            }
                            
                            for(int i1 = 5; i1 <= 9; i1++)
                            {
                                if(playerStats[6] >= facilityData[3][i1] && facilitySlotCounts[i1] == 0)
                                {
                                    candidates[candidateCount++] = (new StringBuffer()).append(textTable[307 + i1]).append(textTable[353]).toString();
                                    conditionsHeld++;
                                }
                            }
                            
                            // The entries added here and by text 355 do not increase conditionsHeld.
                            // On their own they never stop the generic text from being chosen.
                            if(Math.abs(random.nextInt() % 2) == 0)
                            {
                                for(int j1 = 5; j1 <= 9; j1++)
                                {
                                    if(facilitySlotCounts[j1] >= 1)
                                    {
                                        candidates[candidateCount++] = (new StringBuffer()).append(textTable[307 + j1]).append(textTable[354]).toString();
                                    }
                                }
                            }
                            
                            if(playerStats[24] >= 10)
                            {
                                candidates[candidateCount++] = textTable[355];
                            }
                            
                            if(playerStats[24] - 1 <= itemLimits[playerStats[6] - 1] - 2)
                            {
                                candidates[candidateCount++] = textTable[356];
                                conditionsHeld++;
                            }
                            
                            if(conditionsHeld == 0)
                            {
                                advice = textTable[357];
                                
                                if(Math.abs(random.nextInt() % 16) == 0)
                                {}
                            }
                            else if(candidateCount > 0)
                            {
                                // nextInt() % candidateCount lies in -(candidateCount-1)..candidateCount-1,
                                // so Math.abs gives a valid index 0..candidateCount-1.
                                advice = candidates[Math.abs(random.nextInt() % candidateCount)];
                            }
                            
                            // Appends an ideographic full stop (U+3002) and wraps the text for the
                            // message screen 8.
                            wrapText((new StringBuffer()).append(advice).append("\u3002").toString());
                            screen = 8;
                        }
                        
                        if(menuItem == 1)
                        {
                            cursorY = 0;
                            screen = 28;
                        }
                        
                        if(menuItem == 2)
                        {
                            screen = 31;
                        }
                        
                        if(menuItem == 3)
                        {
                            screen = 18;
                        }
                    }
                    
                    if(menuTab == 3)
                    {
                        // Toggles sound and stops or restarts music to match. This column has only
                        // row 0.
                        soundOn = !soundOn;
                        
                        if(!soundOn)
                        {    
                            stopMusic();
                        }
                        else
                        {                          
                            restartMusic();
                        }
                    }
                    
                    if(menuTab == 4)
                    {
                        if(menuItem == 0)
                        {
                            refresh(3);
                        }
                        
                        if(menuItem == 1)
                        {
                            nextScreen = 0;
                            screen = 100;
                        }
                    }
                    
                    // Any confirm in the pause menu closes it, whichever entry was chosen.
                    paused = 0;
                }
                
                // Row limits per column, applied after each key: column 0 has rows 0..1, column 1
                // has 0..4, column 2 has 0..3, column 3 only row 0, and column 4 has 0..1. Rows
                // wrap at both ends.
                if(menuTab == 0)
                {
                    if(menuItem < 0)
                    {
                        menuItem = 1;
                    }
                    
                    if(menuItem > 1)
                    {
                        menuItem = 0;
                    }
                }
                
                if(menuTab == 1)
                {
                    if(menuItem < 0)
                    {
                        menuItem = 4;
                    }
                    
                    if(menuItem > 4)
                    {
                        menuItem = 0;
                    }
                }
                
                if(menuTab == 2)
                {
                    if(menuItem < 0)
                    {
                        menuItem = 3;
                    }
                    
                    if(menuItem > 3)
                    {
                        menuItem = 0;
                    }
                }
                
                if(menuTab == 3)
                {
                    menuItem = 0;
                }
                
                if(menuTab == 4)
                {
                    if(menuItem < 0)
                    {
                        menuItem = 1;
                    }
                    
                    if(menuItem > 1)
                    {
                        menuItem = 0;
                    }
                }
                
                updateCommands();
                return;
            }
            
            if(screen == 1)
            {
                if(action == 7)
                {
                    screen = 0;
                    paused = 0;
                    
                    updateCommands();
                }
                
                return;
            }
            
            if(screen == 2)
            {
                if(action == 2)
                {
                    cursor++;
                }
                
                if(action == 4)
                {
                    cursor--;
                }
                
                if(action == 7)
                {
                    screen = 0;
                    paused = 0;
                }
                
                // cursor wraps over the pageCount listed entries. With pageCount 0 it ends at
                // -1.
                if(cursor >= pageCount)
                {
                    cursor = 0;
                }
                
                if(cursor < 0)
                {
                    cursor = pageCount - 1;
                }
                
                updateCommands();
                return;
            }
            
            if(screen == 15 && titlePhase == 2)
            {
                if(action == 6)
                {
                    screen = 15;
                }
                
                updateCommands();
            }
            
            // Digit picker: helpPage wraps over 0..9.
            if(screen == 3 && titlePage == 1)
            {
                if(action == 2)
                {
                    helpPage++;
                }
                
                if(action == 4)
                {
                    helpPage--;
                }
                
                if(action == 6)
                {
                    screen = 17;
                    paused = 0;
                    titlePage = 0;
                }
                
                if(helpPage >= 10)
                {
                    helpPage = 0;
                }
                
                if(helpPage < 0)
                {
                    helpPage = 9;
                }
                
                updateCommands();
                return;
            }
            
            if(screen == 3 && titlePage == 2)
            {
                if(action == 6 || action == 7)
                {
                    screen = 17;
                    paused = 0;
                    titlePage = 0;
                    updateCommands();
                    return;
                }
            }
            else
            {
                // Confirmation from the title menu. Choice 0 moves to titlePage 1, choice 1 to
                // titlePage 0, and the choice wraps between 0 and 1.
                if(screen == 3 && titlePage == 4)
                {
                    if(action == 1)
                    {
                        helpMenuChoice++;
                        titlePage = 4;
                    }
                    
                    if(action == 3)
                    {
                        helpMenuChoice--;
                        titlePage = 4;
                    }
                    
                    if(action == 6)
                    {
                        screen = 17;
                        paused = 0;
                        titlePage = 0;
                        updateCommands();
                    }
                    
                    if((action == 5 || action == 7) && helpMenuChoice == 0)
                    {
                        screen = 3;
                        paused = 0;
                        titlePage = 1;
                    }
                    
                    if((action == 5 || action == 7) && helpMenuChoice == 1)
                    {
                        screen = 3;
                        paused = 0;
                        titlePage = 0;
                    }
                    
                    if(helpMenuChoice >= 2)
                    {
                        helpMenuChoice = 0;
                    }
                    
                    if(helpMenuChoice < 0)
                    {
                        helpMenuChoice = 1;
                    }
                    
                    updateCommands();
                    return;
                }
                
                // Any other page of screen 3 only responds to action 6, which returns to
                // nextScreen.
                if(screen == 3)
                {
                    if(action == 6)
                    {
                        screen = nextScreen;
                        updateCommands();
                    }
                    
                    return;
                }
            }
            if(screen == 4)
            {
                if(action == 1)
                {
                    yOffset--;
                }
                
                if(action == 3)
                {
                    yOffset++;
                }
                
                if(action == 2)
                {
                    emphasisLevel++;
                }
                
                if(action == 4)
                {
                    emphasisLevel--;
                }
                
                if(action == 7)
                {
                    screen = 0;
                    paused = 0;
                }
                
                // yOffset is clamped to -4..4, while emphasisLevel toggles between 0 and 1.
                if(yOffset > 4)
                {
                    yOffset = 4;
                }
                
                if(yOffset < -4)
                {
                    yOffset = -4;
                }
                
                if(emphasisLevel > 1)
                {
                    emphasisLevel = 0;
                }
                
                if(emphasisLevel < 0)
                {
                    emphasisLevel = 1;
                }
                
                updateCommands();
                return;
            }
            if(screen == 5)
            {
                if(action == 2)
                {
                    cursor++;
                    
                    if(cursor > 1)
                    {
                        cursor = 0;
                    }
                }
                else if(action == 4)
                {
                    cursor--;
                    
                    if(cursor < 0)
                    {
                        cursor = 1;
                    }
                }
                else if(action == 7)
                {
                    screen = 0;
                    paused = 0;
                    // The highlighted option (0 or 1) becomes speedMode only on confirm.
                    speedMode = cursor;
                }
                
                updateCommands();
                return;
            }
            if(screen == 6)
            {
                if(action > 0 && action <= 4)
                {
                    // slotNeighbours is a move table: the row is the current cell and the column is the
                    // direction (actions 1..4 map to columns 0..3). The new cell comes from the
                    // table, not from arithmetic.
                    selectedSlot = slotNeighbours[selectedSlot][action - 1];
                }
                
                if(action == 7)
                {
                    // A negative slotFacility entry is an empty slot. Only the first facilityTypeCount facilityData
                    // columns whose level requirement facilityData[3] is not above playerStats[6] are
                    // offered for it.
                    if(slotFacility[selectedSlot] < 0)
                    {
                        pageCount = 0;
                        
                        for(int k1 = 0; k1 <= facilityTypeCount - 1; k1++)
                        {
                            if(facilityData[3][k1] > playerStats[6])
                            {
                                continue;
                            }
                            
                            pageIds[pageCount++] = k1;
                        }
                        
                        cursor = 0;
                        screen = 11;
                    }
                    else
                    {
                        screen = 7;
                    }
                }
                
                updateCommands();
                return;
            }
            if(screen == 7)
            {
                if(action == 6)
                {
                    screen = 6;
                }
                
                if(action == 7)
                {
                    if(playerStats[3] >= 9 && playerStats[3] <= 21)
                    {
                        screen = 15;
                        nextScreen = 6;
                        messageId = 13;
                    }
                    else
                    {
                        int stock = 0;
                        
                        for(int i2 = 0; i2 < playerStats[24] - 1; i2++)
                        {
                            stock += itemData[1][itemList[i2]];
                        }
                        
                        screen = 15;
                        nextScreen = 6;
                        yesNoChoice = 0;
                        
                        // Chooses between message 12 and 11. The check is whether the current card
                        // stock total exceeds the slot cap shelfCapacity - facilityData[2][slot]. Only slots
                        // holding a facilityData column of 4 or less can get message 12, and only message
                        // 12 leads to the stock trim.
                        if(slotFacility[selectedSlot] <= 4 && shelfCapacity - facilityData[2][slotFacility[selectedSlot]] < stock)
                        {
                            messageId = 12;
                        }
                        else
                        {
                            messageId = 11;
                        }
                    }
                }
                
                updateCommands();
                return;
            }
            if(screen == 8)
            {
                if(action == 7)
                {
                    screen = 0;
                }
                
                updateCommands();
                return;
            }
            if(screen == 9)
            {
                if(action == 6)
                {
                    screen = 12;
                }
                
                if(action == 7)
                {
                    screen = 0;
                }
                
                updateCommands();
                return;
            }
            if(screen == 10)
            {
                // j2 is the step for the digit under cursor, which is 10^cursor: 1, 10 or 100 for
                // cursor 0..2.
                int j2 = 1;
                
                for(int j1 = 0; j1 < cursor; j1++)
                {
                    j2 = 10 * j2;
                }
                
                if(action == 1)
                {
                    amount += j2;
                }
                
                if(action == 2)
                {
                    cursor--;
                }
                
                if(action == 3)
                {
                    amount -= j2;
                }
                
                if(action == 4)
                {
                    cursor++;
                }
                
                if(action == 6)
                {
                    screen = 12;
                    cursorY = 2;
                }
                
                if(action == 7)
                {
                    // The unit price is itemData[13] - itemData[22] * itemData[18], and the order
                    // total is that price times amount. For example, 100 - 5 * 3 = 85 per unit and
                    // 85 * 30 = 2550, which is checked against the coin balance playerStats[5].
                    if((itemData[13][itemList[listTop + selectedRow]] - itemData[22][itemList[listTop + selectedRow]] * itemData[18][itemList[listTop + selectedRow]]) * amount > playerStats[5])
                    {
                        screen = 15;
                        nextScreen = 10;
                        messageId = 3;
                    }
                    else
                    {
                        screen = 15;
                        nextScreen = 0;
                        messageId = 1;
                        // Payment is booked under category itemData[11] + 1. itemData[3] = 2 marks
                        // a pending order, and itemData[4] keeps its size so that a cancel
                        // (messageId 6) can refund exactly this amount.
                        addMerit(-(itemData[13][itemList[listTop + selectedRow]] - itemData[22][itemList[listTop + selectedRow]] * itemData[18][itemList[listTop + selectedRow]]) * amount, itemData[11][itemList[listTop + selectedRow]] + 1);
                        itemData[3][itemList[listTop + selectedRow]] = 2;
                        itemData[4][itemList[listTop + selectedRow]] = amount;
                    }
                }
                
                // The clamps run after the confirm check, so a confirm uses the amount left by the
                // previous key press. The stock cap comes last: stock plus amount never exceeds
                // 999. Screen 12 refuses to open this screen when stock is already 999 or more, so
                // amount does not fall to 0 here.
                if(amount > 999)
                {
                    amount = 999;
                }
                
                if(amount < 1)
                {
                    amount = 1;
                }
                                
                if(amount + itemData[1][itemList[listTop + selectedRow]] > 999)
                {                
                    amount = 999 - itemData[1][itemList[listTop + selectedRow]];
                }
                
                if(cursor > 2)
                {
                    cursor = 0;
                }
                
                if(cursor < 0)
                {
                    cursor = 2;
                }
                
                updateCommands();
                return;
            }
            
            if(screen == 11)
            {
                if(action == 2)
                {
                    cursor++;
                }
                
                if(action == 4)
                {
                    cursor--;
                }
                
                if(action == 6)
                {
                    screen = 6;
                }
                
                if(action == 7)
                {
                    if(facilityData[0][pageIds[cursor]] > playerStats[5])
                    {
                        screen = 15;
                        nextScreen = 6;
                        messageId = 3;
                    }
                    else
                    {                
                        // Pays facilityData[0] for the chosen column under category 6. screen is then set
                        // to 6, so the screen left by the refresh calls is overridden.
                        addMerit(-facilityData[0][pageIds[cursor]], 6);
                        slotFacility[selectedSlot] = pageIds[cursor];
                        refresh(0);
                        refresh(5);
                        screen = 6;
                    }
                }
                
                if(cursor >= pageCount)
                {
                    cursor = 0;
                }
                
                if(cursor < 0)
                {
                    cursor = pageCount - 1;
                }
                
                updateCommands();
                return;
            }
            
            if(screen == 12)
            {
                if(action == 1)
                {
                    cursorY--;
                }
                
                if(action == 3)
                {
                    cursorY++;
                }
                
                if(action == 7)
                {
                    playerStats[28] = itemList[listTop + selectedRow];
                    playerStats[29] = saleMarks[listTop + selectedRow];
                    
                    if(cursorY == 0)
                    {
                        // Moves the card one place up by swapping it with the previous entry,
                        // using playerStats[28] and [29] as temporaries. The first entry and the
                        // 99 entry are never moved. The selection follows the moved card.
                        if(listTop + selectedRow > 0 && itemList[listTop + selectedRow] != 99)
                        {
                            itemList[listTop + selectedRow] = itemList[listTop + selectedRow - 1];
                            saleMarks[listTop + selectedRow] = saleMarks[listTop + selectedRow - 1];
                            itemList[listTop + selectedRow - 1] = playerStats[28];
                            saleMarks[listTop + selectedRow - 1] = playerStats[29];
                            
                            if(selectedRow > 0)
                            {
                                selectedRow--;
                            }
                            else if(listTop > 0)
                            {
                                listTop--;
                            }
                        }
                        
                        screen = 0;
                    }
                    
                    if(cursorY == 1)
                    {
                        playerStats[34] = itemData[6][itemList[listTop + selectedRow]];
                        playerStats[31] = itemData[7][itemList[listTop + selectedRow]];
                        playerStats[32] = itemData[8][itemList[listTop + selectedRow]];
                        
                        cursorY = 0;
                        screen = 20;
                    }
                    
                    if(cursorY == 2)
                    {
                        // Checked in this order: a pending order offers a cancel (messageId 6,
                        // default choice 1), full stock shows message 14, itemData[5] > 0 shows
                        // message 20, and otherwise the quantity screen opens.
                        if(itemData[3][itemList[listTop + selectedRow]] > 0)
                        {
                            yesNoChoice = 1;
                            screen = 15;
                            nextScreen = 0;
                            messageId = 6;
                        }
                        else if(itemData[1][itemList[listTop + selectedRow]] >= 999)
                        {
                            screen = 15;
                            nextScreen = 0;
                            messageId = 14;
                        }
                        else if(itemData[5][itemList[listTop + selectedRow]] > 0)
                        {
                            screen = 15;
                            nextScreen = 0;
                            messageId = 20;
                        }
                        else
                        {                            
                            // Default order is 30, reduced so stock stays at or below 999. For
                            // example, stock 980 gives 19. cursor 1 starts editing at the tens
                            // digit.
                            amount = 30;
                            
                            if(amount + itemData[1][itemList[listTop + selectedRow]] > 999)
                            {                            
                                amount = 999 - itemData[1][itemList[listTop + selectedRow]];
                            }
                            
                            cursor = 1;
                            screen = 10;
                        }
                    }
                    
                    if(cursorY == 3)
                    {
                        screen = 9;
                    }
                    
                    if(cursorY == 4)
                    {
                        // While playerStats[3] is in 9..21 a card cannot be removed. Screen 7 uses
                        // the same range to block the slot action.
                        if(playerStats[3] >= 9 && playerStats[3] <= 21)
                        {
                            screen = 15;
                            nextScreen = 0;
                            messageId = 15;
                        }
                        else
                        {
                            yesNoChoice = 0;
                            screen = 15;
                            nextScreen = 0;
                            messageId = 2;
                        }
                    }
                }
                
                if(cursorY > 4)
                {
                    cursorY = 0;
                }
                
                if(cursorY < 0)
                {
                    cursorY = 4;
                }
                
                updateCommands();
                return;
            }
            
            if(screen == 13)
            {
                if(action == 2)
                {
                    cursor++;
                }
                
                if(action == 4)
                {
                    cursor--;
                }
                
                if(action == 7)
                {
                    itemData[9][pageIds[cursor]] = 1;
                    refresh(5);
                    // The new card takes the index that held 99, 99 moves one index further, and
                    // the count grows by one. itemList needs room at index playerStats[24].
                    itemList[playerStats[24] - 1] = pageIds[cursor];
                    itemList[playerStats[24]++] = 99;
                    screen = 15;
                    nextScreen = 20;
                    messageId = 8;
                    // A new card starts with stock 0 and settings 1, 30 and 20. These are copied
                    // into the edit buffer playerStats[34], [31] and [32] so that the edit screen
                    // 20, reached after message 8, opens with them.
                    itemData[1][pageIds[cursor]] = 0;
                    itemData[6][pageIds[cursor]] = 1;
                    itemData[7][pageIds[cursor]] = 30;
                    itemData[8][pageIds[cursor]] = 20;
                    playerStats[34] = itemData[6][pageIds[cursor]];
                    playerStats[31] = itemData[7][pageIds[cursor]];
                    playerStats[32] = itemData[8][pageIds[cursor]];
                    cursorY = 0;
                }
                
                if(cursor >= pageCount)
                {
                    cursor = 0;
                }
                
                if(cursor < 0)
                {
                    cursor = pageCount - 1;
                }
                
                updateCommands();
                return;
            }
            
            if(screen == 15)
            {
                if(action == 2)
                {
                    yesNoChoice++;
                }
                
                if(action == 4)
                {
                    yesNoChoice--;
                }
                
                // Action 6 dismisses any message straight to the main screen, ignoring nextScreen.
                if(action == 6)
                {
                    screen = 0;
                    paused = 0;
                    
                    updateCommands();
                }
                
                if(action == 7)
                {
                    if(action == 7)
                    {
                        if(messageId == 2 && yesNoChoice == 0)
                        {
                            itemData[9][itemList[listTop + selectedRow]] = 0;
                            itemData[1][itemList[listTop + selectedRow]] = 0;
                            refresh(5);
                            
                            // Removes the selected card by shifting later entries down. The loop
                            // reads itemList[playerStats[24]], so the value after the 99 entry
                            // moves up along with it.
                            for(int k2 = listTop + selectedRow; k2 < playerStats[24]; k2++)
                            {
                                itemList[k2] = itemList[k2 + 1];
                            }
                            
                            playerStats[24]--;
                        }
                        
                        if(messageId == 6 && yesNoChoice == 0)
                        {
                            addMerit((itemData[13][itemList[listTop + selectedRow]] - itemData[22][itemList[listTop + selectedRow]] * itemData[18][itemList[listTop + selectedRow]]) * itemData[4][itemList[listTop + selectedRow]], itemData[11][itemList[listTop + selectedRow]] + 1);
                            itemData[3][itemList[listTop + selectedRow]] = 0;
                        }
                        
                        if((messageId == 11 || messageId == 12) && yesNoChoice == 0)
                        {
                            // Stock trim when leaving with messageId 12. The cap is shelfCapacity -
                            // facilityData[2][slot]. The excess is first spread evenly over all cards but
                            // the last, then the last card takes whatever remains. Example: three
                            // cards hold 40, 30 and 30 (total 100) and the cap is 70. Each share
                            // is (100 - 70) / 3 = 10, so the first two drop to 30 and 20. The sum
                            // is now 80, so the last card loses 80 - 70 = 10 and ends at 20, for a
                            // total of 70.
                            if(slotFacility[selectedSlot] <= 4 && messageId == 12 && playerStats[24] > 1)
                            {
                                int stock = 0;
                                
                                for(int i3 = 0; i3 < playerStats[24] - 1; i3++)
                                {
                                    stock += itemData[1][itemList[i3]];
                                }
                                
                                // Only indices below playerStats[24] - 2 are changed here. The
                                // last real card, at playerStats[24] - 2, is left for the
                                // remainder step below. Each card is also capped at the cap itself
                                // and floored at 0.
                                for(int j3 = 0; j3 < playerStats[24] - 2; j3++)
                                {
                                    itemData[1][itemList[j3]] -= (stock - (shelfCapacity - facilityData[2][slotFacility[selectedSlot]])) / (playerStats[24] - 1);
                                    
                                    if(itemData[1][itemList[j3]] > shelfCapacity - facilityData[2][slotFacility[selectedSlot]])
                                    {
                                        itemData[1][itemList[j3]] = shelfCapacity - facilityData[2][slotFacility[selectedSlot]];
                                    }
                                    
                                    if(itemData[1][itemList[j3]] < 0)
                                    {
                                        itemData[1][itemList[j3]] = 0;
                                    }
                                }
                                
                                int trimmedStock = 0;
                                
                                for(int l3 = 0; l3 < playerStats[24] - 1; l3++)
                                {
                                    trimmedStock += itemData[1][itemList[l3]];
                                }
                                
                                itemData[1][itemList[playerStats[24] - 2]] -= trimmedStock - (shelfCapacity - facilityData[2][slotFacility[selectedSlot]]);
                                
                                // If the last card cannot absorb the whole remainder it is floored
                                // at 0, and the total then stays above the cap.
                                if(itemData[1][itemList[playerStats[24] - 2]] < 0)
                                {
                                    itemData[1][itemList[playerStats[24] - 2]] = 0;
                                }
                            }
                            
                            // Clears the slot (-1 means empty, as checked on screen 6) and returns
                            // to the unpaused main screen.
                            slotFacility[selectedSlot] = -1;
                            refresh(0);
                            refresh(5);
                            refresh(2);
                            screen = 0;
                            paused = 0;
                        }
                    }
                    
                    // Payout for message 28: for each listed entry, quantity powerHoldings[0] times
                    // rate powerHoldings[4], booked under category 8.
                    if(messageId == 28)
                    {
                        int dividends = 0;
                        
                        for(int i3 = 0; i3 < pageCount; i3++)
                        {
                            dividends += powerHoldings[0][pageIds[i3]] * powerHoldings[4][pageIds[i3]];
                        }
                        
                        addMerit(dividends, 8);
                    }
                    
                    // messageId 27 follows a level-up, which set progressDots to 0. Confirm does not
                    // leave until progressDots has reached 11. Every other message leaves to
                    // nextScreen.
                    if(messageId != 27 || messageId == 27 && progressDots >= 11)
                    {
                        screen = nextScreen;
                        updateCommands();
                    }
                }
                
                // yesNoChoice is the yes/no choice on a message. It wraps between 0 and 1, and 0 is
                // the choice that carries out an action.
                if(yesNoChoice < 0)
                {
                    yesNoChoice = 1;
                }
                
                if(yesNoChoice > 1)
                {
                    yesNoChoice = 0;
                }
                
                updateCommands();
                return;
            }
            
            if(screen == 17)
            {
                if(action == 1)
                {
                    cursorY--;
                }
                
                if(action == 3)
                {
                    cursorY++;
                }
                
                if(action == 6)
                {
                    screen = 300;
                    updateCommands();
                }
                
                // Title menu rows 0..5. Row 5 has no action.
                if((action == 7) || (action == 5))
                {
                    if(cursorY == 0)
                    {
                        // New game clears the log and the six powerHoldings[0] holdings before
                        // resetGame.
                        inputDialogOpen = true;
                        nameBuffer.delete(0, nameBuffer.length());
                        
                        for(int i = 0; i < 6; i++)
                        {
                            powerHoldings[0][i] = 0;
                        }                      
                        resetGame();
                    }
                    else if(cursorY == 1)
                    {
                        // With no save made (saveExists 0), continue acts like a new game but
                        // keeps the log.
                        if(saveExists == 0)
                        {
                            inputDialogOpen = true;                           
                            for(int i = 0; i < 6; i++)
                            {
                                powerHoldings[0][i] = 0;
                            }                       
                            resetGame();
                        }
                        else
                        {                   
                            // resetGame runs first so the loaded record overrides the fresh state.
                            resetGame();
                            loadRecord(0, 0);
                            
                            nameSaved = true;
                            
                            if(soundOn)
                            {                         
                                restartMusic();
                            }
                        }
                    }
                    else if(cursorY == 2)
                    {
                        nextScreen = 17;
                        screen = 3;
                        titlePage = 4;
                        helpMenuChoice = 0;
                    }
                    else if(cursorY == 3)
                    {
                        soundOn = !soundOn;
                        
                        if(soundOn)
                        { 
                            restartMusic();
                        }
                        else
                        { 
                            stopMusic();
                        }
                    }
                    else if(cursorY == 4)
                    {
                        nextScreen = 17;
                        screen = 3;
                        titlePage = 2;
                    }
                }
                
                if(cursorY > 5)
                {
                    cursorY = 0;
                }
                
                if(cursorY < 0)
                {
                    cursorY = 5;
                }
                
                updateCommands();
                return;
            }
            
            if(screen == 300)
            {
                if(action == 7)
                {
                    if(cursor == 0)
                    {
                        // destroyApp is called before notifyDestroyed because the application
                        // manager does not call destroyApp itself after notifyDestroyed.
                        destroyApp(true);
                        notifyDestroyed();
                    }
                    
                    if(cursor == 1)
                    {
                        destroyApp(true);
                        notifyDestroyed();
                    }
                }
                
                if(action == 6)
                {
                    screen = 17;
                    paused = 0;
                    titlePage = 0;
                }
                
                updateCommands();
                return;
            }
            
            if(screen == 18)
            {
                if(action == 2)
                {
                    reportPage++;
                    
                    if(reportPage > 4)
                    {
                        reportPage = 0;
                    }
                }
                
                if(action == 4)
                {
                    reportPage--;
                    
                    if(reportPage < 0)
                    {
                        reportPage = 4;
                    }
                }
                
                // chartType cycles 0..2, and only on page 2 of reportPage.
                if(action == 5 && reportPage == 2)
                {
                    chartType++;
                    
                    if(chartType > 2)
                    {
                        chartType = 0;
                    }
                }
                
                if(action == 9)
                {
                    screen = 0;
                }
                
                if(action == 3 || action == 7)
                {
                    screen = 0;
                }
                
                updateCommands();
                return;
            }
            
            if(screen == 19)
            {
                if(action == 1)
                {
                    missionData[2][pageIds[cursor]]--;
                }
                
                if(action == 2)
                {
                    cursor++;
                }
                
                if(action == 3)
                {
                    missionData[2][pageIds[cursor]]++;
                }
                
                if(action == 4)
                {
                    cursor--;
                }
                
                if(action == 7)
                {
                    screen = 0;
                }
                
                if(cursor >= pageCount)
                {
                    cursor = 0;
                }
                
                if(cursor < 0)
                {
                    cursor = pageCount - 1;
                }
                
                // The limit runs after the cursor has wrapped, so it applies to the entry now
                // selected. Up and down both toggle missionData[2] between 0 and 1. At least one
                // entry must be listed so that pageIds[cursor] is a valid index.
                if(missionData[2][pageIds[cursor]] > 1)
                {
                    missionData[2][pageIds[cursor]] = 0;
                }
                
                if(missionData[2][pageIds[cursor]] < 0)
                {
                    missionData[2][pageIds[cursor]] = 1;
                }
                
                updateCommands();
                return;
            }
            
            if(screen == 20)
            {
                // playerStats[33] is the edit mode: 0 moves between rows, and 1 or 2 edits
                // playerStats[31] or [32] one digit at a time. j3 is the step for the digit under
                // cursor: 1, 10 or 100.
                int j3 = 1;
                
                for(int i1 = 0; i1 < cursor; i1++)
                {
                    j3 = 10 * j3;
                }
                
                if(action == 1)
                {
                    if(playerStats[33] == 0)
                    {
                        cursorY--;
                        
                        // While playerStats[34] is 0, rows 1 and 2 are skipped. Up from row 3
                        // lands on 0, and down from 0 lands on 3.
                        if(playerStats[34] == 0 && (cursorY == 1 || cursorY == 2))
                        {
                            cursorY = 0;
                        }
                    }
                    
                    if(playerStats[33] == 1)
                    {
                        playerStats[31] += j3;
                    }
                    
                    if(playerStats[33] == 2)
                    {
                        playerStats[32] += j3;
                    }
                }
                
                if(action == 2)
                {
                    cursor--;
                    
                    if(cursorY == 0)
                    {
                        playerStats[34]++;
                    }
                }
                
                if(action == 3)
                {
                    if(playerStats[33] == 0)
                    {
                        cursorY++;
                        if(playerStats[34] == 0 && (cursorY == 1 || cursorY == 2))
                        {
                            cursorY = 3;
                        }
                    }
                    
                    if(playerStats[33] == 1)
                    {
                        playerStats[31] -= j3;
                    }
                    
                    if(playerStats[33] == 2)
                    {
                        playerStats[32] -= j3;
                    }
                }
                
                if(action == 4)
                {
                    cursor++;
                    if(cursorY == 0)
                    {
                        playerStats[34]--;
                    }
                }
                
                if(action == 6)
                {       
                    if(playerStats[33] == 0)
                    {                   
                        screen = 12;
                        cursorY = 1;               
                    }
                    else
                    {
                        playerStats[33] = 0;             
                    }
                }
                
                if(action == 7)
                {                 
                    if(playerStats[33] == 0)
                    {                   
                        if(cursorY == 1)
                        {
                            playerStats[33] = 1;
                            cursor = 1;
                        }
                        
                        if(cursorY == 2)
                        {
                            playerStats[33] = 2;
                            cursor = 1;
                        }
                    }
                    else
                    {                                        
                        playerStats[33] = 0;                      
                    }
                    
                    // Row 3 saves the edit. The two values are written to the card only while the
                    // setting is on (playerStats[34] != 0). The on/off flag itself is always
                    // written.
                    if(cursorY == 3)
                    {
                        if(playerStats[34] == 0)
                        {
                            screen = 15;
                            nextScreen = 0;
                            messageId = 10;
                        }
                        else
                        {
                            itemData[7][itemList[listTop + selectedRow]] = playerStats[31];
                            itemData[8][itemList[listTop + selectedRow]] = playerStats[32];
                            screen = 15;
                            nextScreen = 0;
                            messageId = 9;
                        }
                        
                        itemData[6][itemList[listTop + selectedRow]] = playerStats[34];
                    }
                    
                    if(cursorY == 3);
                }
                
                // Edit limits: playerStats[31] is kept in 0..999 and playerStats[32] in 1..999.
                // playerStats[34] toggles between 0 and 1.
                if(playerStats[31] > 999)
                {
                    playerStats[31] = 999;
                }
                
                if(playerStats[31] < 0)
                {
                    playerStats[31] = 0;
                }
                
                if(playerStats[32] > 999)
                {
                    playerStats[32] = 999;
                }
                
                if(playerStats[32] < 1)
                {
                    playerStats[32] = 1;
                }
                
                if(playerStats[34] > 1)
                {
                    playerStats[34] = 0;
                }
                
                if(playerStats[34] < 0)
                {
                    playerStats[34] = 1;
                }
                
                if(cursor > 2)
                {
                    cursor = 0;
                }
                
                if(cursor < 0)
                {
                    cursor = 2;
                }
                
                if(cursorY > 3)
                {
                    cursorY = 0;
                }
                
                if(cursorY < 0)
                {
                    cursorY = 3;
                }
                                
                updateCommands();
                return;
            }
            
            if(screen == 21)
            {
                if(action == 1)
                {
                    cursorY--;
                }
                
                if(action == 2)
                {
                    powerIndex++;
                }
                
                if(action == 3)
                {
                    cursorY++;
                }
                
                if(action == 4)
                {
                    powerIndex--;
                }
                
                if(action == 8)
                {
                    screen = 0;
                    updateCommands();
                }
                
                if(action == 7)
                {
                    if(cursorY == 0)
                    {
                        // Default buy amount is 50, reduced so the holding stays at or below 3000.
                        // At 3000 message 25 is shown instead. cursor 1 starts on the tens digit.
                        amount = 50;
                        
                        if(amount + powerHoldings[0][pageIds[powerIndex]] > 3000)
                        {
                            amount = 3000 - powerHoldings[0][pageIds[powerIndex]];
                        }
                        
                        if(powerHoldings[0][pageIds[powerIndex]] >= 3000)
                        {
                            screen = 15;
                            nextScreen = 21;
                            messageId = 25;
                        }
                        else
                        {
                            screen = 22;
                            selectedPower = pageIds[powerIndex];
                            cursor = 1;
                        }
                    }
                    
                    if(cursorY == 1)
                    {
                        if(powerHoldings[0][pageIds[powerIndex]] == 0)
                        {
                            screen = 15;
                            nextScreen = 21;
                            messageId = 24;
                        }
                        else
                        {
                            // Default sell amount is 50, reduced to the current holding.
                            screen = 23;
                            amount = 50;
                            
                            if(amount > powerHoldings[0][pageIds[powerIndex]])
                            {
                                amount = powerHoldings[0][pageIds[powerIndex]];
                            }
                            
                            selectedPower = pageIds[powerIndex];
                            cursor = 1;
                        }
                    }
                    
                    if(cursorY == 2)
                    {
                        if(powerHoldings[0][pageIds[powerIndex]] == 0)
                        {
                            screen = 15;
                            nextScreen = 21;
                            messageId = 24;
                        }
                        else
                        {
                            screen = 15;
                            nextScreen = 21;
                            messageId = 32;
                        }
                    }
                }
                
                if(cursorY > 2)
                {
                    cursorY = 0;
                }
                
                if(cursorY < 0)
                {
                    cursorY = 2;
                }
                
                // powerIndex picks the asset from the pageCount listed entries and wraps at both
                // ends.
                if(powerIndex >= pageCount)
                {
                    powerIndex = 0;
                }
                
                if(powerIndex < 0)
                {
                    powerIndex = pageCount - 1;
                }
                
                updateCommands();
                return;
            }
            
            if(screen == 22 || screen == 23)
            {
                // k1 is the step for the digit under cursor: 1, 10, 100 or 1000 for cursor 0..3.
                int k1 = 1;
                
                for(int j = 0; j < cursor; j++)
                {
                    k1 = 10 * k1;
                }
                
                if(action == 1)
                {
                    amount += k1;
                }
                
                if(action == 2)
                {
                    cursor--;
                    
                    if(cursor < 0)
                    {
                        cursor = 3;
                    }
                }
                
                if(action == 3)
                {
                    amount -= k1;
                }
                
                if(action == 4)
                {
                    cursor++;
                    
                    if(cursor > 3)
                    {
                        cursor = 0;
                    }
                }
                
                if(action == 6)
                {
                    screen = 21;
                    cursor = selectedPower;
                }
                
                if(action == 7)
                {
                    if(screen == 22)
                    {
                        // Buy price per unit is a 5% markup in integer math, truncated before it
                        // is multiplied by amount. Example: 30 * 105 / 100 = 31 (31.5 truncated),
                        // and 31 * 50 = 1550.
                        if(powerPrices[selectedPower][0] * 105 / 100 * amount > playerStats[5])
                        {
                            screen = 15;
                            nextScreen = 22;
                            messageId = 3;
                        }
                        else
                        {
                            // powerHoldings[1] accumulates what was paid for this asset, and
                            // powerHoldings[0] holds the quantity.
                            powerHoldings[1][selectedPower] += powerPrices[selectedPower][0] * 105 / 100 * amount;
                            powerHoldings[0][selectedPower] += amount;
                            addMerit(-(powerPrices[selectedPower][0] * 105 / 100 * amount), 7);
                            screen = 15;
                            nextScreen = 0;
                            messageId = 22;
                        }
                    }
                    else
                    {                        
                        powerHoldings[0][selectedPower] -= amount;
                        // Selling credits 88% of the base price but lowers the paid total at the
                        // 105% rate. Example: 30 * 88 / 100 = 26 per unit, so selling 50 credits
                        // 1300 and removes 1550 from powerHoldings[1].
                        addMerit(powerPrices[selectedPower][0] * 88 / 100 * amount, 7);
                        powerHoldings[1][selectedPower] -= powerPrices[selectedPower][0] * 105 / 100 * amount;
                        
                        // The paid total is kept at 1 or more, including when the holding reaches
                        // zero.
                        if(powerHoldings[0][selectedPower] == 0)
                        {
                            powerHoldings[1][selectedPower] = 1;
                        }
                        
                        if(powerHoldings[1][selectedPower] < 1)
                        {
                            powerHoldings[1][selectedPower] = 1;
                        }
                        
                        screen = 15;
                        nextScreen = 0;
                        messageId = 23;
                    }
                }
                
                // The quantity limits are skipped on the confirming key, so confirm always uses
                // the amount already limited by earlier presses. Buying keeps holding plus amount
                // at or below 3000, and selling keeps amount at or below the holding.
                if(action != 7 && screen == 22)
                {                
                    if(amount + powerHoldings[0][selectedPower] > 3000)
                    {                         
                        amount = 3000 - powerHoldings[0][selectedPower];
                    }
                }
                
                if(action != 7 && screen == 23)
                {                   
                    if(amount > powerHoldings[0][selectedPower])
                    {                          
                        amount = powerHoldings[0][selectedPower];
                    }
                }
                
                if(amount > 3000)
                {
                    amount = 3000;
                }
                
                if(amount < 1)
                {
                    amount = 1;
                }
                
                updateCommands();
                return;
            }
            
            if(screen == 24 || screen == 33 || screen == 34)
            {
                if(action == 2)
                {
                    cursor++;
                }
                
                if(action == 4)
                {
                    cursor--;
                }
                
                if(action == 6 || action == 7)
                {                
                    if(screen == 33)
                    {                                            
                        screen = 25;                      
                    }
                }
                
                if(cursor >= pageCount)
                {
                    cursor = 0;
                }
                
                if(cursor < 0)
                {
                    cursor = pageCount - 1;
                }
                
                updateCommands();
                return;
            }
            
            if(screen == 25)
            {
                if(action == 1)
                {
                    cursorY--;
                }
                
                if(action == 3)
                {
                    cursorY++;
                }
                
                if(action == 7)
                {
                    if(cursorY == 0)
                    {
                        // Shows the description for the current level. With 6 lines per page,
                        // lastLine / 6 + 1 pages are used; for example, 13 lines give 3
                        // pages.
                        wrapText(textTable[58 + playerStats[6]]);
                        // pageCount here is the page count for the viewer screen 33.
                        pageCount = (lastLine / 6) + 1;
                        cursor = 0;
                        screen = 33;
                    }
                    
                    if(cursorY == 1)
                    {
                        if(playerStats[7] == 0)
                        {
                            screen = 15;
                            nextScreen = 0;
                            messageId = 29;
                        }
                        else if(upgradeCosts[playerStats[6] - 1] * 100000 > playerStats[5])
                        {
                            screen = 15;
                            nextScreen = 0;
                            messageId = 3;
                        }
                        else
                        {
                            // After payment the level rises and playerStats[9] and [12] grow by 30
                            // and 3. playerStats[7] is reset, and progressDots restarts for the
                            // timed message 27.
                            addMerit(-upgradeCosts[playerStats[6] - 1] * 100000, 6);
                            playerStats[9] += 30;
                            playerStats[12] += 3;
                            playerStats[7] = 0;
                            playerStats[6]++;
                            progressDots = 0;
                            screen = 15;
                            nextScreen = 26;
                            messageId = 27;
                        }
                    }
                }
                
                if(cursorY > 1)
                {
                    cursorY = 0;
                }
                
                if(cursorY < 0)
                {
                    cursorY = 1;
                }
                
                updateCommands();
                return;
            }
            
            if(screen == 26)
            {
                if(action == 7)
                {
                    screen = 0;
                }
                
                updateCommands();
                return;
            }
            
            if(screen == 27)
            {
                if(action == 2)
                {
                    cursor++;
                }
                
                if(action == 4)
                {
                    cursor--;
                }
                
                if(action == 6 || action == 7)
                {
                    screen = 15;
                    nextScreen = 0;
                    messageId = 28;
                }
                
                if(cursor >= pageCount)
                {
                    cursor = 0;
                }
                
                if(cursor < 0)
                {
                    cursor = pageCount - 1;
                }
                
                updateCommands();
                return;
            }
            
            if(screen == 28 || screen == 29)
            {
                if(action == 1)
                {
                    cursorY--;
                }
                
                if(action == 3)
                {
                    cursorY++;
                }
                
                // Leaving screen 29 clears every settlementTotals entry. Screen 28 leaves on confirm
                // only.
                if((action == 6 || action == 7) && screen == 29)
                {
                    for(int k = 0; k < settlementTotals.length; k++)
                    {
                        settlementTotals[k] = 0;
                    }
                    
                    screen = 0;
                }
                
                if(action == 7 && screen == 28)
                {
                    screen = 0;
                }
                
                // Unlike most menus, cursorY stops at 0 and 3 here instead of wrapping.
                if(cursorY > 3)
                {
                    cursorY = 3;
                }
                
                if(cursorY < 0)
                {
                    cursorY = 0;
                }
                
                updateCommands();
                return;
            }
            
            if(screen == 31)
            {
                if(action == 7)
                {
                    screen = 0;
                }
                
                updateCommands();
                return;
            }
            
            if(screen == 32)
            {
                if(action == 7 || action == 5)
                {
                    cursor++;
                }
                
                // It takes pageCount + 1 confirms to pass the end. The game then saves (record 1,
                // then 0) and returns to the title screen with the same reset as the pause-menu
                // option.
                if(cursor > pageCount)
                {
                    if(musicStarted)
                    {
                        stopMusic();
                        musicStarted = true;
                    }
                    
                    saveExists = 1;
                    
                    saveRecord(1);
                    saveRecord(0);
                    nextScreen = 17;
                    messageId = 0;
                    paused = 0;
                    listMode = 0;
                    menuTab = 0;
                    menuItem = 0;
                    screen = 17;
                    cursor = 0;
                    cursorY = 0;
                    lastScreen = 3;
                    messageTimer = 999;                    
                    resetPending = true;
                }
                
                updateCommands();
                return;
            }
            
            if(screen == 35)
            {
                if(action == 7)
                {
                    screen = 0;
                }
                
                updateCommands();
                return;
            }
        }
    }

    /**
     * Loads /0.png to /15.png into customerSprites[row][col] as (4 * row + col).png; for example, row
     * 2, col 1 is /9.png. Expects customerSprites to hold at least 4 rows of 4. Any failure is
     * swallowed and stops loading, leaving later entries as they were.
     */
    public void loadSpriteImages() {
        try {
            keyboardImage = Image.createImage("/29.png");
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
                            customerSprites[0][j] = Image.createImage((new StringBuffer()).append("/").append(j).append(".png").toString());
                            j++;
                        } while (true);
                    }
                    if (i == 1) {
                        int k = 0;
                        do {
                            if (k >= 4) {
                                break;
                            }
                            customerSprites[1][k] = Image.createImage((new StringBuffer()).append("/").append(4 + k).append(".png").toString());
                            k++;
                        } while (true);
                    }
                    if (i == 2) {
                        int l = 0;
                        do {
                            if (l >= 4) {
                                break;
                            }
                            customerSprites[2][l] = Image.createImage((new StringBuffer()).append("/").append(8 + l).append(".png").toString());
                            l++;
                        } while (true);
                    }
                    if (i == 3) {
                        int i1 = 0;
                        do {
                            if (i1 >= 4) {
                                break;
                            }
                            customerSprites[3][i1] = Image.createImage((new StringBuffer()).append("/").append(12 + i1).append(".png").toString());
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
     * facilityImages[0..9] come from /18.png to /27.png, and buttonImages[0..8] from /60.png to
     * /68.png; both arrays must already be allocated. The first failure is printed and skips every
     * later load.
     */
    public void loadUiImages() {
        try {
            bgImage = Image.createImage("/16.png");
            floorImage = Image.createImage("/17.png");
            for (int i = 18; i <= 27; i++) {
                facilityImages[i - 18] = Image.createImage("/" + i + ".png");
            }

            slotMarker = Image.createImage("/28.png");
            arrowLeft = Image.createImage("/30.png");
            arrowRight = Image.createImage("/31.png");
            bannerImage = Image.createImage("/53.png");
            titleImage = Image.createImage("/50.png");
            softkeyBarImage = Image.createImage("/51.png");
            for (int i = 0; i < 9; i++) {
                buttonImages[i] = Image.createImage("/" + (60 + i) + ".png");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startApp() {
        if (display != null) {
            if (canvas != null) {
                display.setCurrent(canvas);
            }
            return;
        }
        display = Display.getDisplay(this);
        random = new Random();
        SplashCanvas splash = new SplashCanvas(this);
        display.setCurrent(splash);
        new Thread(splash).start();
    }

    public void pauseApp() {
        stopMusic();
    }

    public void destroyApp(boolean unconditional) {
        stopMusic();
        if (music != null) {
            music.close();
            music = null;
        }
        if (canvas != null && canvas.timer != null) {
            canvas.timer.cancel();
        }
    }

    /**
     * Called by SplashCanvas once the images are loaded: registers the catalogue, reads record 1
     * and shows the game canvas, whose timer task opens the title.
     */
    public void initGame() {
        // Relics: name, description, star level, settlement category, popularity, cost/10,
        // price/10, empire, level-up sales base and step, cost cut per level/10, two epithets.
        addProduct("圣剑", "锋利的圣剑", 1, 0, 6, 30, 45, 0, 60, 30, 1, "锋利的", "闪亮的");
        addProduct("圣盾", "坚固的圣盾", 1, 0, 6, 25, 38, 1, 60, 30, 1, "坚固的", "厚重的");
        addProduct("战斧", "沉重的战斧", 1, 0, 5, 35, 52, 2, 60, 30, 1, "沉重的", "古老的");
        addProduct("长矛", "锐利的长矛", 1, 0, 5, 20, 30, 3, 60, 30, 1, "锐利的", "修长的");
        addProduct("圣杯", "神圣的圣杯", 1, 2, 4, 50, 75, 4, 50, 25, 2, "神圣的", "金色的");
        addProduct("号角", "嘹亮的号角", 2, 2, 4, 40, 60, 5, 50, 25, 2, "嘹亮的", "远古的");
        addProduct("护符", "灵验的护符", 2, 4, 5, 15, 23, 0, 80, 40, 1, "灵验的", "小巧的");
        addProduct("战盔", "勇者的战盔", 3, 0, 3, 60, 90, 1, 40, 20, 3, "勇者的", "闪亮的");
        addProduct("弓箭", "精准的弓箭", 2, 4, 4, 30, 45, 2, 60, 30, 1, "精准的", "轻巧的");
        addProduct("法杖", "神秘的法杖", 2, 4, 3, 45, 68, 3, 50, 25, 2, "神秘的", "古老的");
        addProduct("圣典", "古老的圣典", 3, 2, 3, 70, 105, 4, 40, 20, 3, "古老的", "厚重的");
        addProduct("锁甲", "结实的锁甲", 3, 0, 3, 80, 120, 5, 40, 20, 3, "结实的", "精良的");
        addProduct("军旗", "飘扬的军旗", 1, 2, 5, 10, 15, 0, 80, 40, 1, "飘扬的", "鲜艳的");
        addProduct("战靴", "轻快的战靴", 4, 0, 3, 90, 135, 1, 40, 20, 3, "轻快的", "精良的");
        addProduct("宝珠", "璀璨的宝珠", 4, 4, 2, 120, 180, 2, 30, 15, 4, "璀璨的", "神秘的");
        addProduct("光明水晶", "闪耀的光明水晶", 4, 4, 2, 150, 225, 3, 30, 15, 5, "闪耀的", "纯净的");
        addProduct("神锤", "雷霆的神锤", 5, 0, 2, 200, 300, 4, 30, 15, 6, "雷霆的", "沉重的");
        addProduct("圣冠", "荣耀的圣冠", 5, 2, 1, 250, 375, 5, 20, 10, 8, "荣耀的", "金色的");
        addEmpire("罗马帝国", 10);
        addEmpire("奥斯曼帝国", 12);
        addEmpire("波斯帝国", 8);
        addEmpire("拜占庭帝国", 15);
        addEmpire("蒙古帝国", 20);
        addEmpire("法兰克王国", 6);
        // Facilities: star level, price/10000, upkeep/1000, capacity (or merit per use).
        addFacility(1, 5, 5, 25);
        addFacility(1, 8, 8, 35);
        addFacility(2, 12, 12, 50);
        addFacility(3, 18, 18, 75);
        addFacility(4, 25, 25, 100);
        addFacility(2, 10, 10, 0);
        addFacility(2, 15, 10, 900);
        addFacility(3, 20, 15, 0);
        addFacility(3, 20, 15, 1500);
        addFacility(4, 40, 30, 8000);
        // Campaigns: monthly cost/10000 and star level.
        String[] campaigns = {"街头宣传", "张贴告示", "吟游诗人", "节日庆典", "帝国巡游", "神殿祭典"};
        int[] campaignCosts = {1, 2, 4, 6, 10, 15};
        for (int i = 0; i < 6; i++) {
            missionNames[i] = campaigns[i];
            missionData[0][i] = campaignCosts[i];
            missionData[1][i] = 1 + i / 2;
        }
        loadRecord(1, 0);
        canvas = new GameCanvas(this, this);
        canvas.initGame(this);
        canvas.startMusic(this);
        gameReady = 1;
        display.setCurrent(canvas);
        if (soundOn) {
            restartMusic();
        }
        firstRun = false;
    }

    public static void restartMusic() {
        if (music == null) {
            return;
        }
        try {
            music.stop();
            music.setMediaTime(0L);
            music.start();
        } catch (MediaException e) {
        }
    }

    public void stopMusic() {
        if (music == null) {
            return;
        }
        try {
            music.stop();
        } catch (MediaException e) {
        }
    }

    /**
     * Sets up a fresh game. Record-1 data (save flag, text offset, emphasis, best total and the
     * relic levels itemData[18]) carries over; the screen is left to the caller.
     */
    public void resetGame() {
        for (int i = 0; i < playerStats.length; i++) {
            playerStats[i] = 0;
        }
        playerStats[0] = 1;
        playerStats[1] = 4;
        playerStats[2] = 1;
        playerStats[3] = 9;
        playerStats[5] = 500000;
        playerStats[6] = 1;
        playerStats[17] = -1;
        for (int i = 0; i < productCount; i++) {
            for (int j = 0; j <= 10; j++) {
                itemData[j][i] = 0;
            }
            itemData[19][i] = 0;
        }
        for (int i = 0; i < itemList.length; i++) {
            itemList[i] = -1;
            saleMarks[i] = 0;
        }
        for (int i = 0; i < 4; i++) {
            itemList[i] = i;
            itemData[9][i] = 1;
            itemData[1][i] = 15;
            itemData[6][i] = 1;
            itemData[7][i] = 10;
            itemData[8][i] = 20;
        }
        itemList[4] = 99;
        playerStats[24] = 5;
        for (int i = 0; i < slotFacility.length; i++) {
            slotFacility[i] = -1;
        }
        slotFacility[0] = 0;
        slotFacility[1] = 0;
        slotFacility[2] = 1;
        for (int i = 0; i < 5; i++) {
            eventCodes[i] = 0;
            eventParams[i] = 0;
        }
        for (int i = 0; i < 15; i++) {
            for (int j = 0; j < 8; j++) {
                customerData[i][j] = 0;
            }
        }
        for (int i = 0; i < 8; i++) {
            checkoutQueue[i] = -1;
        }
        for (int i = 0; i < 12; i++) {
            for (int j = 0; j < 3; j++) {
                chartData[j][i] = 0;
            }
            assetHistory[i] = 0;
        }
        for (int i = 0; i < 11; i++) {
            settlementTotals[i] = 0;
        }
        for (int i = 0; i < 10; i++) {
            eventCooldowns[i] = 0;
        }
        for (int i = 0; i < 3; i++) {
            eraEarnings[i] = 0;
            noticeTimers[i] = 0;
        }
        for (int i = 0; i < powerCount; i++) {
            for (int j = 0; j < 5; j++) {
                powerHoldings[j][i] = 0;
            }
            for (int j = 0; j < 11; j++) {
                powerPrices[i][j] = powerHoldings[5][i];
            }
        }
        for (int i = 0; i < 6; i++) {
            missionData[2][i] = 0;
        }
        listTop = 0;
        selectedRow = 0;
        listMode = 0;
        refresh(0);
        refresh(5);
        refresh(2);
    }

    /**
     * Opens the SMS screen; choice 0 offers 150000 merit.
     */
    public void openSmsExchange(int offer) {
        choice = offer;
        SmsExchangeCanvas sms = new SmsExchangeCanvas(this, "YX PACK,30,10022,11", "10022");
        currentScreen = sms;
        sms.startAnimation();
        display.setCurrent(sms);
    }

    /**
     * Called by the SMS screen when it closes: result 1 is a paid send.
     */
    public void returnToScreen() {
        SmsExchangeCanvas sms = (SmsExchangeCanvas) currentScreen;
        if (sms.result == 1 && choice == 0) {
            playerStats[5] += 150000;
        }
        sms.stopAnimation();
        screen = 0;
        paused = 0;
        updateCommands();
        display.setCurrent(canvas);
    }

    /**
     * A dialog's 24-pixel title strip, 4n pixels wide.
     */
    public void drawBar(Graphics g, int x, int y, int n) {
        g.setColor(196, 164, 104);
        g.fillRect(x, y, 4 * n, 24);
        g.setColor(0, 0, 0);
        g.drawRect(x, y, 4 * n - 1, 23);
    }

    /**
     * The dialog body under the strip: 4n pixels wide, rows of 24 pixels and a closing row,
     * lengthened by -d pixels, so that it reaches below the dialog's last line of text.
     */
    public void drawFrame(Graphics g, int x, int y, int n, int rows, int d) {
        g.setColor(240, 236, 224);
        g.fillRect(x, y, 4 * n, (rows + 1) * 24 - d);
        g.setColor(0, 0, 0);
        g.drawRect(x, y, 4 * n - 1, (rows + 1) * 24 - d - 1);
    }

    /**
     * Canvas for a 176x220 screen. All screens are drawn from the shared static state in gameshop.
     */
    public class GameCanvas extends Canvas {

        int frameTick;
        boolean flipFlag;
        Font systemFont;
        Font bodyFont;
        gameshop game;
        Graphics sceneGraphics;
        int caretX;
        int caretY;
        int columnStep;
        private final gameshop outer;
        boolean showError;
        String keyboardLetters;
        int rowStep;
        int state;
        Timer timer;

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
         * The labels of rightCommand and leftCommand are still read in keyPressed as mode flags.
         */
        public void addCommand(Command command) {
        }

        /**
         * The name keyboard is a grid addressed by pixel positions. caretY picks one of 4 rows
         * (86, 106, 126, 146, step 20) and caretX one of 7 columns (20 to 146, step 21) over the
         * 27 keyboardLetters.
         */
        public GameCanvas(gameshop outer, gameshop g) {
            this.outer = outer;
            frameTick = 0;
            flipFlag = false;
            caretX = 20;
            caretY = 86;
            columnStep = 21;
            rowStep = 20;
            keyboardLetters = "abcdefghijklmnopqrstuvwxyz.";
            showError = false;
            setFullScreenMode(true);
        }

        public void initGame(gameshop g) {
            game = g;
            screen = 30;
            lastScreen = -1;
            screen = 17;
            gameReady = 0;
            timer = new Timer();
            // The task runs immediately and then every 100 ms on the Timer's background thread,
            // separate from the thread delivering key events.
            timer.schedule(new GameTimerTask(this), 0L, 100L);
            systemFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
            bodyFont = systemFont;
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
                    caretY = caretY - rowStep;
                    if (caretY < 86) {
                        caretY = 86;
                    }

                } else if (i == -2 || key == '8') {
                    caretY = caretY + rowStep;
                    if (caretY > 146) {
                        caretY = 146;
                    }

                } else if (i == -3 || key == '4') {
                    caretX = caretX - columnStep;
                    if (caretX < 20) {
                        caretX = 20;
                    }

                } else if (i == -4 || key == '6') {
                    caretX = caretX + columnStep;
                    if (caretX > 146) {
                        caretX = 146;
                    }
                }

                // On the last row only columns up to 125 exist; the cell at 125 is the delete key
                // handled below.
                if (caretY == 146 && caretX > 126) {
                    caretX = 125;
                }

                if (i == -7) {
                    // Names are capped at 8 characters; at the cap, selecting a letter appends
                    // nothing, and the delete cell (clamped to 125 on the last row) still deletes.
                    if (outer.nameBuffer.toString().length() >= 8) {
                        if (caretY == 146 && caretX >= 125) {
                            outer.nameBuffer.deleteCharAt(outer.nameBuffer.length() - 1);
                        }
                        return;
                    }
                    // Column index from the pixel position. For example, caretX = 62 gives (62 -
                    // 20) / 21 = 2, and on row 106 that appends keyboardLetters[2 + 7], 'j'.
                    int i1 = (caretX - 20) / columnStep;
                    if (caretY == 86) {
                        outer.nameBuffer.append(keyboardLetters.charAt(i1));
                    } else if (caretY == 106) {
                        outer.nameBuffer.append(keyboardLetters.charAt(i1 + 7));
                    } else if (caretY == 126) {
                        outer.nameBuffer.append(keyboardLetters.charAt(i1 + 14));
                    } else if (caretY == 146) {
                        if (caretX >= 125) {
                            if (outer.nameBuffer.length() > 0) {
                                outer.nameBuffer.deleteCharAt(outer.nameBuffer.length() - 1);
                            }
                        } else {
                            outer.nameBuffer.append(keyboardLetters.charAt(i1 + 21));
                        }
                    }
                    System.out.println((new StringBuffer()).append("nameString ").append(outer.nameBuffer.toString()).toString());
                }
                if (i == -6 || i == -5 || key == '5') {
                    // Confirming needs 1 to 8 characters; otherwise showError is set and the
                    // dialog stays open.
                    if (outer.nameBuffer.toString().length() < 1 || outer.nameBuffer.toString().length() > 8) {
                        showError = true;
                        return;
                    }
                    showError = false;
                    if (soundOn) {
                        outer.restartMusic();
                    }

                    if (bestTotal > 0) {

                        screen = 0;
                        paused = 0;
                        if (outer.rightCommand.getLabel() != "菜单") {
                            outer.canvas.removeCommand(outer.rightCommand);
                            outer.canvas.removeCommand(outer.leftCommand);
                            outer.rightCommand = new Command("菜单", Command.BACK, 1);
                            outer.canvas.addCommand(outer.leftCommand);
                            outer.canvas.addCommand(outer.leftCommand);
                        }

                    } else {

                        outer.refresh(3);
                        if (outer.leftCommand.getLabel() != "返回") {
                            outer.canvas.removeCommand(outer.rightCommand);
                            outer.canvas.removeCommand(outer.leftCommand);
                            outer.leftCommand = new Command("返回", Command.BACK, 1);
                            outer.canvas.addCommand(outer.leftCommand);
                            outer.rightCommand = new Command("", Command.OK, 2);
                            outer.canvas.addCommand(outer.rightCommand);
                        }
                    }
                    // The name is copied only after the screen and commands are switched, and the
                    // dialog closes last, so the next key press goes to the game branches.
                    playerName = outer.nameBuffer.toString();
                    outer.nameSaved = true;
                    outer.inputDialogOpen = false;
                }
                repaint();
                return;
            }
            if (outer.keysEnabled) {
                if (i == 0) {
                    return;
                }
                // Game keys count only while gameReady is at least 1 and loading is 0; other
                // presses are dropped here.
                if (outer.gameReady >= 1 && outer.loading == 0) {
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

                            if (outer.rightCommand.getLabel().equals("确定")) {
                                outer.action = 7;
                            }
                            if (outer.rightCommand.getLabel().equals("菜单") || (outer.cursorY == 5 && outer.leftCommand.getLabel().equals("退出"))) {
                                outer.action = 6;
                            }
                        } else if (i == -7 && !outer.rightCommand.getLabel().equals("菜单") && !outer.leftCommand.getLabel().equals("退出")) {

                            outer.action = 6;
                        } else if (i == -7 && outer.rightCommand.getLabel().equals("菜单") && outer.leftCommand.getLabel().equals("返回")) {
                            outer.action = 999;
                            outer.listMode = 0;
                        }
                    }
                    outer.messageTimer = 999;
                    outer.handleKey();

                    if (outer.action == 7) {
                        outer.updateCommands();
                    }
                    outer.bonus = 0;
                    if (screen == 0 && listMode == 1) {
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
            if (outer.exitPending && outer.rightCommand.getLabel().equals("退出")) {
                outer.exitRequested = true;
                outer.elapsedMillis = 31000L;
                outer.exitPending = false;
                titlePhase = 3;
            }
            // This exit path opens only while commands are disabled and elapsedMillis is past 5000
            // ms, and only for the fire code -5.
            if (!outer.commandsEnabled && outer.elapsedMillis > 5000L) {
                if (i == 0) {
                    return;
                }
                if (outer.gameReady >= 1 && outer.loading == 0 && (!outer.keysEnabled) && (i == -5 && !outer.keysEnabled)) {
                    outer.exitRequested = true;
                    outer.elapsedMillis = 31000L;
                    outer.exitPending = false;
                    titlePhase = 3;
                }
            }
        }

        /**
         * Draws the frame for the current screen. Some screens also change state while drawing,
         * such as screen, lastScreen, listDrawn, meritText, assetHistory[0] and itemData[17], so
         * paint order matters.
         */
        protected void paint(Graphics graphics) {
            graphics.setFont(bodyFont);
            try {
                // Any exception from here to the end of the try, including an interrupt of this 1
                // ms sleep, lands in the empty catch. The rest of the frame is not drawn and
                // playerStats[30] is not cleared, but fullRedraw is still cleared after the catch.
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
                if (gameshop.inputDialogOpen) {
                    // Name entry owns the whole frame and returns from inside the try. That skips
                    // the playerStats[30] reset and the fullRedraw reset at the end.
                    graphics.drawImage(gameshop.keyboardImage, 0, 0, 0x10 | 4);
                    graphics.setColor(0);
                    graphics.drawString("\u9009\u62e9", 3, 203, 0x20 | 4);
                    graphics.drawString("\u786e\u5b9a", 173, 203, 0x20 | 8);
                    graphics.setColor(0);
                    // The typed name is drawn only when nameBuffer exists. The caret box and error
                    // line are drawn either way.
                    if (outer.nameBuffer != null) {
                        graphics.drawString(outer.nameBuffer.toString(), 15, 50, 0x10 | 4);
                    }
                    graphics.setColor(255, 255, 0);
                    // The caret box is 14x14, placed 1 px left of caretX and 6 px above caretY.
                    graphics.drawRoundRect(caretX - 1, caretY - 1 - 5, 14, 14, 2, 2);
                    // The error line stays on screen for as long as showError remains set.
                    if (showError) {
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
                    // hands over to screen 0 with messageTimer 100. Phase 3 is the live title menu
                    // and forces the title state on every frame.
                    if (gameshop.titlePhase == 1) {
                        graphics.drawImage(gameshop.titleImage, 0, 0, 0x10 | 4);
                    }
                    if (gameshop.titlePhase == 2) {
                        outer.updateCommands();
                        gameshop.nextScreen = 17;
                        gameshop.messageId = 0;
                        // Screen 0 is painted only from the next frame; this frame stays inside
                        // the title branch. lastScreen is set to 0 along with it.
                        gameshop.screen = 0;
                        gameshop.lastScreen = 0;
                        gameshop.messageTimer = 100;
                    }
                    if (gameshop.titlePhase == 3) {
                        // resetPending makes resetGame run once. The flag is cleared right after, so
                        // later title frames skip the reset.
                        if (gameshop.resetPending) {
                            outer.resetGame();
                            gameshop.resetPending = false;
                        }
                        // Phase 3 rewrites these on every frame, so sub screens and menus opened
                        // from the title must move screen off 17, or they are pulled back here.
                        gameshop.screen = 17;
                        gameshop.paused = 0;
                        gameshop.titlePage = 0;
                        gameshop.nextScreen = 17;
                        gameshop.messageId = 0;
                        gameshop.lastScreen = 17;
                        gameshop.messageTimer = 0;
                        graphics.drawImage(gameshop.titleImage, 0, 0, 0x10 | 4);
                        outer.updateCommands();
                        // All title text uses yOffset 4. Screens that shift yOffset for
                        // themselves undo the shift before they finish.
                        gameshop.yOffset = 4;
                        // Bobbing menu arrows every other frame
                        if (++frameTick % 2 == 0) {
                            int bob = 1;
                            if (flipFlag) {
                                bob = -1;
                            }
                            flipFlag = !flipFlag;
                            graphics.setClip(82, 165 + bob, 11, 12);
                            graphics.drawImage(gameshop.cursorImage, 71, 169 + bob, 0x10 | 4);
                            graphics.setClip(82, 195 - bob, 11, 12);
                            graphics.drawImage(gameshop.cursorImage, 82, 195 - bob, 0x10 | 4);
                            graphics.setClip(0, 0, 176, 204);
                        }
                        // Outlined text: dark copies first, white on top
                        for (int i = 6; i >= 0; i--) {
                            if (i >= 1) {
                                graphics.setColor(0);
                            } else {
                                graphics.setColor(255, 255, 255);
                            }
                            // cursorY 0..5 picks the menu label, and any other value draws nothing.
                            // Choice 3 appends the sound state taken from soundOn.
                            if (gameshop.cursorY == 0) {
                                graphics.drawString(gameshop.textTable[47], 88 + gameshop.colX[i],
                                        192 + gameshop.yOffset + gameshop.dirY[i] - 2, 0x20 | 1);
                            } else if (gameshop.cursorY == 1) {
                                graphics.drawString(gameshop.textTable[48], 88 + gameshop.colX[i],
                                        192 + gameshop.yOffset + gameshop.dirY[i] - 2, 0x20 | 1);
                            } else if (gameshop.cursorY == 2) {
                                graphics.drawString("\u6e38\u620f\u5e2e\u52a9", 88 + gameshop.colX[i],
                                        192 + gameshop.yOffset + gameshop.dirY[i] - 2, 0x20 | 1);
                            } else if (gameshop.cursorY == 3) {
                                graphics.drawString(new StringBuffer().append("\u58f0\u97f3\uff1a")
                                        .append(gameshop.soundOn ? "\u5f00" : "\u5173").toString(),
                                        88 + gameshop.colX[i],
                                        192 + gameshop.yOffset + gameshop.dirY[i] - 2, 0x20 | 1);
                            } else if (gameshop.cursorY == 4) {
                                graphics.drawString("\u91d1\u5e93\u4e00\u89c8", 88 + gameshop.colX[i],
                                        192 + gameshop.yOffset + gameshop.dirY[i] - 2, 0x20 | 1);
                            } else if (gameshop.cursorY == 5) {
                                graphics.drawString("\u9000\u51fa\u6e38\u620f", 88 + gameshop.colX[i],
                                        192 + gameshop.yOffset + gameshop.dirY[i] - 2, 0x20 | 1);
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
                    // and only fullRedraw brings the scene back. messageTimer is set to 100 each
                    // time the scene is repainted.
                    if (gameshop.screen != 3 && (gameshop.screen == 0 || gameshop.screen == 6
                            || gameshop.screen != gameshop.lastScreen)) {
                        gameshop.messageTimer = 100;
                        // listMode 0 is the plain shop. Modes 1 and 2 lay a list over it and skip
                        // the scene unless fullRedraw asks for it.
                        if (gameshop.listMode == 0 || gameshop.fullRedraw) {
                            // Rebuild the cached shop background when requested
                            if (gameshop.rebuildScene == 1 || gameshop.fullRedraw) {
                                // This is cleared before drawing, so a single request rebuilds the
                                // cache exactly once.
                                gameshop.rebuildScene = 0;
                                gameshop.sceneCache = Image.createImage(176, 91);
                                sceneGraphics = gameshop.sceneCache.getGraphics();
                                sceneGraphics.drawImage(gameshop.bgImage, 0, -22, 0x10 | 4);
                                // Slots 0..2 are placed from entityX/entityY plus a per-slot nudge
                                // of (i-1)*8 across and (i-1)*5 down. Slot 0 shifts by -8,-5, slot
                                // 1 stays put, and slot 2 shifts by +8,+5.
                                for (int i = 0; i <= 2; i++) {
                                    if (gameshop.slotFacility[i] >= 0) {
                                        sceneGraphics.drawImage(gameshop.facilityImages[gameshop.slotFacility[i]],
                                                gameshop.entityX[i] + 40 + (i - 1) * 8,
                                                gameshop.entityY[i] + 7 + (i - 1) * 5, 0x10 | 4);
                                        System.out.println("4226");
                                    }
                                }
                                // Slots 11 down to 8 are painted in falling order, so a
                                // lower-numbered slot lands on top of a higher one.
                                for (int i = 11; i >= 8; i--) {
                                    if (gameshop.slotFacility[i] >= 0) {
                                        sceneGraphics.drawImage(gameshop.facilityImages[gameshop.slotFacility[i]],
                                                gameshop.slotX[i] - 2, gameshop.slotY[i] - 32, 0x10 | 4);
                                        System.out.println("4235");
                                    }
                                }
                            }
                            // The cache goes to y 23, just under the top bar. The floor drawn next
                            // from y 92 covers the cache's lower rows.
                            graphics.drawImage(gameshop.sceneCache, 0, 23, 0x10 | 4);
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
                            // On shop frames flipFlag follows the frame count's parity: odd counts
                            // set it and even counts clear it. The title's own toggle is
                            // overwritten here.
                            if (++outer.frameCount % 2 == 1) {
                                flipFlag = true;
                            } else {
                                flipFlag = false;
                            }
                            // The walk cycle advances only while the left command's label differs
                            // from this fixed label. Under that label, customers hold their
                            // current frame. leftCommand must exist before the first shop paint; a
                            // null here aborts the frame through the catch.
                            if (!outer.leftCommand.getLabel().equals("\u8fd4\u56de")) {
                                frameTick++;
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
                                    outer.walkerX = gameshop.entityX[gameshop.drawOrder[i]] * 120 / 90;
                                    outer.walkerY = gameshop.entityY[gameshop.drawOrder[i]] * 130 / 85;
                                    outer.walkerFrame = gameshop.customerData[7][gameshop.drawOrder[i] - 14];
                                    // The 16x22 clip is a window onto a horizontal strip of
                                    // 16-pixel frames. Shifting the image left by 16 or 32 brings
                                    // frame 1 or 2 into the window.
                                    graphics.setClip(outer.walkerX, outer.walkerY - 2, 16, 22);
                                    // From frameTick % 8, ticks 0, 1, 4 and 5 show frame 0, ticks 2 and
                                    // 3 show frame 1, and ticks 6 and 7 show frame 2. The walk
                                    // cycle runs 0,0,1,1,0,0,2,2.
                                    switch (frameTick % 8) {
                                        case 2:
                                        case 3:
                                            outer.walkerX -= 16;
                                            break;
                                        case 6:
                                        case 7:
                                            outer.walkerX -= 32;
                                            break;
                                        default:
                                            break;
                                    }
                                    // customerData row 11 picks the sprite set and row 7 picks the
                                    // image within it, for the same customer column.
                                    graphics.drawImage(gameshop.customerSprites[gameshop.customerData[11][gameshop.drawOrder[i]
                                            - 14]][gameshop.customerData[7][gameshop.drawOrder[i] - 14]], outer.walkerX,
                                            outer.walkerY - 2, 0x10 | 4);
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
                                    // playerStats[3] is treated as an hour. Up to 11 it prints as
                                    // is after the first prefix; from 12 on it prints minus 12
                                    // after the second prefix. Example: 15 prints as 3:00 and 9 as
                                    // 9:00.
                                    if (gameshop.playerStats[3] <= 11) {
                                        graphics.drawString(new StringBuffer().append("\u4e0a\u5348")
                                                .append(gameshop.playerStats[3]).append(":00").toString(),
                                                2 + gameshop.colX[i],
                                                39 + gameshop.dirY[i] + gameshop.yOffset, 0x20 | 4);
                                    } else {
                                        graphics.drawString(new StringBuffer().append("\u4e0b\u5348")
                                                .append(gameshop.playerStats[3] - 12).append(":00").toString(),
                                                2 + gameshop.colX[i],
                                                39 + gameshop.dirY[i] + gameshop.yOffset, 0x20 | 4);
                                    }
                                    // Notices show only on screen 0 with the menu closed, each
                                    // while its timer is above 0. Notices 0 and 2 end at x 169,
                                    // and notice 1 starts at x 2 near the bottom.
                                    if (gameshop.screen == 0 && gameshop.paused == 0) {
                                        if (gameshop.noticeTimers[0] > 0) {
                                            graphics.drawString(gameshop.noticeTexts[0],
                                                    169 - bodyFont.stringWidth(gameshop.noticeTexts[0])
                                                    + gameshop.colX[i],
                                                    42 + gameshop.dirY[i] + gameshop.yOffset, 0x20 | 4);
                                        }
                                        if (gameshop.noticeTimers[2] > 0) {
                                            graphics.drawString(gameshop.noticeTexts[2],
                                                    169 - bodyFont.stringWidth(gameshop.noticeTexts[2])
                                                    + gameshop.colX[i],
                                                    60 + gameshop.dirY[i] + gameshop.yOffset, 0x20 | 4);
                                        }
                                        if (gameshop.noticeTimers[1] > 0) {
                                            graphics.drawString(gameshop.noticeTexts[1], 2 + gameshop.colX[i],
                                                    180 + gameshop.dirY[i] + gameshop.yOffset - 8, 0x20 | 4);
                                        }
                                    }
                                }
                            }
                        }
                        // List dialog for listMode 1 or 2. Its title is textTable[50] or textTable[51].
                        if (gameshop.listMode == 1 || gameshop.listMode == 2) {
                            gameshop.dialogOverList = true;
                            // The frame, title, arrows, scroll bar, highlight and names are drawn
                            // only when listDrawn is 0 or fullRedraw is set.
                            if (gameshop.listDrawn == 0 || gameshop.fullRedraw) {
                                outer.drawPanel(graphics, 147, 139, 0);
                                graphics.setColor(0, 0, 0);
                                graphics.drawString(gameshop.textTable[49 + gameshop.listMode], 50,
                                        39 + gameshop.yOffset, 0x20 | 4);
                                graphics.drawImage(gameshop.arrowRight, 143, 29, 0x10 | 4);
                                graphics.drawImage(gameshop.arrowLeft, 25, 29, 0x10 | 4);
                                for (int i = 0; i <= 2; i++) {
                                    graphics.drawLine(15 - i, 50 + i, 15 + i, 50 + i);
                                    graphics.drawLine(15 - i, 154 - i, 15 + i, 154 - i);
                                }
                                // Scroll bar
                                graphics.setColor(168, 205, 255);
                                // playerStats[24] is the list length, end marker included. Above 6
                                // entries the thumb is 10 + 74/(n-5) tall and moves 74/(n-5) px
                                // per row. Example: n = 10 gives a step of 14 and a height of 24.
                                // listTop 2 puts the thumb at y 87, and from listTop 4 on it is
                                // pinned at y 116.
                                if (gameshop.playerStats[24] > 6) {
                                    if (gameshop.listTop + 5 >= gameshop.playerStats[24] - 1) {
                                        graphics.fillRect(13, 130 - 74 / (gameshop.playerStats[24] - 5), 5,
                                                10 + 74 / (gameshop.playerStats[24] - 5));
                                    } else {
                                        graphics.fillRect(13,
                                                59 + 74 / (gameshop.playerStats[24] - 5) * gameshop.listTop, 5,
                                                10 + 74 / (gameshop.playerStats[24] - 5));
                                    }
                                } else {
                                    // Six entries or fewer fill the whole bar from y 55 to 149.
                                    graphics.fillRect(13, 55, 5, 94);
                                }
                                graphics.setColor(141, 202, 32);
                                // The value 99 marks the end of the list. Its row gets a fixed
                                // 66-px highlight and the end label, while negative entries get
                                // neither. itemList needs at least listTop + 6 entries.
                                if (gameshop.itemList[gameshop.listTop + gameshop.selectedRow] == 99) {
                                    graphics.fillRect(23, 63 + outer.highlightOffset + gameshop.selectedRow * 17 - 12, 66,
                                            17);
                                } else if (gameshop.itemList[gameshop.listTop + gameshop.selectedRow] >= 0) {
                                    // A normal row's highlight is as wide as the item name.
                                    graphics.fillRect(23, 64 + outer.highlightOffset + gameshop.selectedRow * 17 - 12,
                                            bodyFont.stringWidth(gameshop.itemNames[gameshop.itemList[gameshop.listTop
                                            + gameshop.selectedRow]]), 16);
                                }
                                graphics.setColor(0, 0, 0);
                                // At most six rows are drawn, and drawing stops after the end
                                // marker.
                                for (int i = 0; i <= 5; i++) {
                                    if (gameshop.itemList[gameshop.listTop + i] >= 0) {
                                        if (gameshop.itemList[gameshop.listTop + i] == 99) {
                                            graphics.drawString(gameshop.textTable[63], 23,
                                                    68 + i * 17 + gameshop.yOffset, 0x20 | 4);
                                            break;
                                        }
                                        graphics.setColor(0, 0, 0);
                                        graphics.drawString(gameshop.itemNames[gameshop.itemList[gameshop.listTop + i]],
                                                23, 68 + i * 17 + gameshop.yOffset, 0x20 | 4);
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
                                    // An odd saleMarks value puts a yellow box behind the value.
                                    if (gameshop.saleMarks[gameshop.listTop + i] % 2 == 1) {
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
                                            140 - bodyFont.stringWidth(new StringBuffer()
                                            .append(gameshop.itemData[1 + gameshop.listMode * 9
                                            - 9][gameshop.itemList[gameshop.listTop + i]])
                                            .append("").toString()) / 2, 67 + i * 17 + gameshop.yOffset, 0x20 | 4);
                                    // drawnSaleMarks mirrors the marks of the rows on screen. Slots
                                    // past the end marker keep their previous values.
                                    gameshop.drawnSaleMarks[i] = gameshop.saleMarks[gameshop.listTop + i];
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
                    if (gameshop.screen == 0 && gameshop.paused != 0) {
                        graphics.drawImage(gameshop.bannerImage, 0, 0, 0x10 | 4);
                        if (gameshop.menuTab == 0) {
                            graphics.fillRect(3, 1 + outer.highlightOffset, 34, 19);
                            graphics.setColor(231, 228, 220);
                            graphics.fillRect(0, 25, 70, 39);
                            graphics.setColor(141, 202, 32);
                            graphics.fillRect(1, 25 + outer.highlightOffset + gameshop.menuItem * 18, 69, 17);
                            graphics.setColor(0, 0, 0);
                            graphics.drawRect(0, 25, 69, 38);
                            graphics.drawString(gameshop.textTable[64], 3, 42 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(gameshop.textTable[66], 3, 60 + gameshop.yOffset, 0x20 | 4);
                            graphics.setColor(128, 128, 128);
                            graphics.drawRect(0, 25, 70, 39);
                        }
                        // Tab 1 has five items, the last one a fixed label.
                        if (gameshop.menuTab == 1) {
                            graphics.fillRect(35, 1 + outer.highlightOffset, 36, 19);
                            graphics.setColor(231, 228, 220);
                            graphics.fillRect(35, 25, 70, 93);
                            graphics.setColor(141, 202, 32);
                            graphics.fillRect(34, 25 + outer.highlightOffset + gameshop.menuItem * 18, 69, 17);
                            graphics.setColor(0, 0, 0);
                            graphics.drawRect(34, 25, 69, 92);
                            graphics.drawString(gameshop.textTable[67], 38, 42 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(gameshop.textTable[68], 38, 60 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(gameshop.textTable[69], 38, 78 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(gameshop.textTable[70], 38, 96 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString("\u8d2d\u4e70\u529f\u52cb", 38, 114 + gameshop.yOffset, 0x20 | 4);
                            graphics.setColor(128, 128, 128);
                            graphics.drawRect(34, 25, 70, 93);
                        }
                        // Tab 2 has four items taken from texts 71..74.
                        if (gameshop.menuTab == 2) {
                            graphics.fillRect(70, 1 + outer.highlightOffset, 36, 19);
                            graphics.setColor(231, 228, 220);
                            graphics.fillRect(70, 25, 70, 75);
                            graphics.setColor(141, 202, 32);
                            graphics.fillRect(69, 25 + outer.highlightOffset + gameshop.menuItem * 18, 69, 17);
                            graphics.setColor(0, 0, 0);
                            graphics.drawRect(69, 25, 69, 74);
                            graphics.drawString(gameshop.textTable[71], 74, 42 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(gameshop.textTable[72], 74, 60 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(gameshop.textTable[73], 74, 78 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(gameshop.textTable[74], 74, 96 + gameshop.yOffset, 0x20 | 4);
                            graphics.setColor(128, 128, 128);
                            graphics.drawRect(69, 25, 70, 75);
                        }
                        // Tab 3 has a single item, the sound toggle, so menuItem does not move its
                        // highlight.
                        if (gameshop.menuTab == 3) {
                            graphics.fillRect(105, 1 + outer.highlightOffset, 36, 19);
                            graphics.setColor(231, 228, 220);
                            graphics.fillRect(105, 25, 70, 21);
                            graphics.setColor(141, 202, 32);
                            graphics.fillRect(104, 25 + outer.highlightOffset, 69, 17);
                            graphics.setColor(0, 0, 0);
                            graphics.drawRect(104, 25, 69, 20);
                            if (gameshop.soundOn) {
                                graphics.drawString("\u58f0\u97f3\uff1a\u5f00", 108, 42 + gameshop.yOffset, 0x20 | 4);
                            } else {
                                graphics.drawString("\u58f0\u97f3\uff1a\u5173", 108, 42 + gameshop.yOffset, 0x20 | 4);
                            }
                            graphics.setColor(128, 128, 128);
                            graphics.drawRect(104, 25, 70, 21);
                        }
                        // Tab 4 has two items, right-aligned at x 172 so they stay inside the
                        // screen edge.
                        if (gameshop.menuTab == 4) {
                            graphics.fillRect(139, 1 + outer.highlightOffset, 35, 19);
                            graphics.setColor(231, 228, 220);
                            graphics.fillRect(139, 25, 36, 39);
                            graphics.setColor(141, 202, 32);
                            graphics.fillRect(138, 25 + outer.highlightOffset + gameshop.menuItem * 18, 36, 17);
                            graphics.setColor(0, 0, 0);
                            graphics.drawRect(138, 25, 36, 38);
                            graphics.drawString(gameshop.textTable[76], 172, 42 + gameshop.yOffset, 0x20 | 8);
                            graphics.drawString(gameshop.textTable[49], 172, 60 + gameshop.yOffset, 0x20 | 8);
                            graphics.setColor(128, 128, 128);
                            graphics.drawRect(138, 25, 35, 39);
                        }
                        graphics.setColor(0, 0, 0);
                        graphics.drawString("\u7cfb\u7edf", 3, 19 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString("\u884c\u4e3a", 38, 19 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString("\u4fe1\u606f", 73, 19 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString("\u8bbe\u7f6e", 108, 19 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString("\u5e2e\u52a9", 143, 19 + gameshop.yOffset, 0x20 | 4);
                    } else {
                        // With the menu closed, the bar shows playerStats[1] and [2] on the left
                        // and playerStats[5], formatted as money, right-aligned at x 172.
                        graphics.drawImage(gameshop.bannerImage, 0, 0, 0x10 | 4);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString(new StringBuffer().append(gameshop.playerStats[1]).append("\u6708 \u7b2c")
                                .append(gameshop.playerStats[2]).append("\u7eaa").toString(), 4,
                                18 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString(new StringBuffer().append("").append(outer.formatNumber(gameshop.playerStats[5]))
                                .toString(),
                                172 - bodyFont.stringWidth(new StringBuffer().append("")
                                .append(outer.formatNumber(gameshop.playerStats[5])).toString()),
                                18 + gameshop.yOffset, 0x20 | 4);
                    }
                    if (gameshop.screen == 2) {
                        if (gameshop.fullRedraw) {
                            paintShopScene(graphics);
                        }
                        outer.drawPanel(graphics, 150, 125, 0);
                        graphics.drawString(new StringBuffer().append(gameshop.textTable[84]).append(gameshop.cursor + 1)
                                .append("/").append(gameshop.pageCount).toString(), 58, 46 + gameshop.yOffset,
                                0x20 | 4);
                        graphics.drawImage(gameshop.arrowLeft, 23, 34, 0x10 | 4);
                        graphics.drawImage(gameshop.arrowRight, 142, 34, 0x10 | 4);
                        for (int i = 0; i < 6; i++) {
                            // Help pages 0..6 read textTable[1 + page*6 + row], which is texts 1..42.
                            // Later pages read textTable[359 + (page-7)*6 + row]. Example: page 3
                            // shows texts 19..24 and page 8 shows texts 365..370.
                            if (gameshop.cursor <= 6) {
                                graphics.drawString(gameshop.textTable[1 + gameshop.cursor * 6 + i], 23,
                                        70 + 17 * i + gameshop.yOffset, 0x20 | 4);
                            } else {
                                graphics.drawString(gameshop.textTable[359 + (gameshop.cursor - 7) * 6 + i], 23,
                                        70 + 17 * i + gameshop.yOffset, 0x20 | 4);
                            }
                        }
                    }
                    // About page over the shop scene. It matches title sub screen 0, which draws
                    // the same text over the title image.
                    if (gameshop.screen == 100) {
                        if (gameshop.fullRedraw) {
                            paintShopScene(graphics);
                        }
                        outer.drawPanel(graphics, 176, 156, 0);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString(gameshop.textTable[85], 72, 29 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString(gameshop.textTable[79], 4, 95 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString(gameshop.textTable[80], 4, 112 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString(gameshop.textTable[81], 4, 129 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString(gameshop.textTable[82], 4, 146 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString("\u5185\u5bb9\u63d0\u4f9b\uff1a\u793a\u4f8b\u6e38\u620f", 4,
                                163 + gameshop.yOffset, 0x20 | 4);
                    }
                    // Screens opened from the title menu
                    if (gameshop.screen == 3) {
                        // Screen 3 pages sit on the title image. They skip the scene and the top
                        // bar, both of which exclude screen 3.
                        if (gameshop.titlePage == 0) {
                            graphics.drawImage(gameshop.titleImage, 0, 0, 0x10 | 4);
                            outer.drawPanel(graphics, 176, 156, 0);
                            graphics.setColor(0, 0, 0);
                            graphics.drawString(gameshop.textTable[85], 72, 29 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(gameshop.textTable[79], 4, 95 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(gameshop.textTable[80], 4, 112 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(gameshop.textTable[81], 4, 129 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(gameshop.textTable[82], 4, 146 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString("\u5185\u5bb9\u63d0\u4f9b\uff1a\u793a\u4f8b\u6e38\u620f", 4,
                                    163 + gameshop.yOffset, 0x20 | 4);
                        } else if (gameshop.titlePage == 1) {
                            graphics.drawImage(gameshop.titleImage, 0, 0, 0x10 | 4);
                            outer.drawPanel(graphics, 150, 125, 0);
                            // The title help always shows 10 as the page total. helpPage 0..9
                            // therefore reads texts 1..42 and 359..376.
                            graphics.drawString(new StringBuffer().append(gameshop.textTable[84]).append(gameshop.helpPage + 1)
                                    .append("/").append("10").toString(), 58, 46 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawImage(gameshop.arrowLeft, 23, 34, 0x10 | 4);
                            graphics.drawImage(gameshop.arrowRight, 142, 34, 0x10 | 4);
                            for (int i = 0; i < 6; i++) {
                                if (gameshop.helpPage <= 6) {
                                    graphics.drawString(gameshop.textTable[1 + gameshop.helpPage * 6 + i], 23,
                                            70 + 17 * i + gameshop.yOffset, 0x20 | 4);
                                } else {
                                    graphics.drawString(gameshop.textTable[359 + (gameshop.helpPage - 7) * 6 + i], 23,
                                            70 + 17 * i + gameshop.yOffset, 0x20 | 4);
                                }
                            }
                        } else if (gameshop.titlePage == 2) {
                            graphics.drawImage(gameshop.titleImage, 0, 0, 0x10 | 4);
                            // The saved stats and name (record 0) are read again on every paint of this page.
                            outer.loadRecord(0, 1);
                            outer.drawPanel(graphics, 140, 115, -19);
                            graphics.setColor(0, 0, 0);
                            String name = gameshop.playerName;
                            String merit = String.valueOf(gameshop.playerStats[5]);
                            // meritText is refreshed from playerStats[5] as a side effect of
                            // drawing this page.
                            gameshop.meritText = merit;
                            for (int i = 0; i < 4; i++) {
                                if (i == 0) {
                                    graphics.drawString("\u5723\u6bbf\u540d\u79f0", 60,
                                            73 + gameshop.yOffset + 18 * i, 0x20 | 4);
                                }
                                if (i == 1) {
                                    graphics.drawString(name, 88 - bodyFont.stringWidth(name) / 2,
                                            73 + gameshop.yOffset + 18 * i, 0x20 | 4);
                                }
                                if (i == 2) {
                                    graphics.drawString("\u73b0\u6709\u529f\u52cb", 60,
                                            73 + gameshop.yOffset + 18 * i, 0x20 | 4);
                                }
                                if (i == 3) {
                                    graphics.drawString(merit, 60, 73 + gameshop.yOffset + 18 * i, 0x20 | 4);
                                }
                            }
                        } else if (gameshop.titlePage == 3) {
                            graphics.drawImage(gameshop.titleImage, 0, 0, 0x10 | 4);
                            outer.drawPanel(graphics, 140, 115, -19);
                            graphics.setColor(0, 0, 0);
                            graphics.drawString("\u8bbe\u7f6e", 72, 51 + gameshop.yOffset, 0x20 | 4);
                            if (gameshop.soundOn) {
                                graphics.drawString("\u58f0\u97f3 \uff1a\u5173", 55, 99 + gameshop.yOffset,
                                        0x20 | 4);
                            } else {
                                graphics.drawString("\u58f0\u97f3 \uff1a\u5f00", 55, 99 + gameshop.yOffset,
                                        0x20 | 4);
                            }
                            // settingsDone is consumed here. Screen 17 is set during this paint
                            // but painted only from the next one.
                            if (gameshop.settingsDone) {
                                gameshop.screen = 17;
                                gameshop.paused = 0;
                                gameshop.titlePage = 0;
                                gameshop.settingsDone = false;
                            }
                        } else if (gameshop.titlePage == 4) {
                            graphics.drawImage(gameshop.titleImage, 0, 0, 0x10 | 4);
                            outer.drawPanel(graphics, 140, 115, -19);
                            graphics.setColor(0, 0, 0);
                            graphics.drawString("\u5e2e\u52a9", 72, 51 + gameshop.yOffset, 0x20 | 4);
                            graphics.setColor(141, 202, 32);
                            // The help menu highlight moves 18 px per helpMenuChoice, covering two
                            // options.
                            graphics.fillRect(22, 65 + outer.highlightOffset + gameshop.helpMenuChoice * 18, 132, 17);
                            graphics.setColor(0, 0, 0);
                            graphics.drawString("\u73a9\u6cd5", 72, 85, 0x20 | 4);
                            graphics.drawString("\u5173\u4e8e", 72, 103, 0x20 | 4);
                        }
                    }
                    if (gameshop.screen == 4) {
                        if (gameshop.fullRedraw) {
                            paintShopScene(graphics);
                        }
                        outer.drawPanel(graphics, 140, 76, -19);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString(gameshop.textTable[87], 88 - bodyFont.stringWidth(gameshop.textTable[87]) / 2,
                                70 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString(gameshop.textTable[88], 28, 88 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString(gameshop.textTable[89], 28, 106 + gameshop.yOffset, 0x20 | 4);
                        // The label is drawn emphasisLevel + 1 times, each copy 1 px further
                        // right, to thicken it. Example: level 2 draws copies at x 110, 111 and
                        // 112.
                        for (int i = 0; i <= gameshop.emphasisLevel; i++) {
                            graphics.drawString("\u975e\u5e38", 110 + i, 106 + gameshop.yOffset, 0x20 | 4);
                        }
                        graphics.setColor(141, 202, 32);
                        graphics.fillRect(72, 109 + outer.highlightOffset, 30, 18);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString("\u51b3\u5b9a", 72, 126 + gameshop.yOffset, 0x20 | 4);
                    }
                    if (gameshop.screen == 5) {
                        if (gameshop.fullRedraw) {
                            paintShopScene(graphics);
                        }
                        outer.drawPanel(graphics, 140, 130, -19);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString("\u901f\u5ea6\u8c03\u8282", 55, 44 + gameshop.yOffset, 0x20 | 4);
                        graphics.setColor(141, 202, 32);
                        // The cursor 0 or 1 highlight sits 36 px apart.
                        graphics.fillRect(54 + 36 * gameshop.cursor, 47 + outer.highlightOffset, 30, 17);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString("\u9ad8\u901f \u666e\u901a", 54, 64 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString("\u9ad8\u901f\u65f6\u6709\u65f6", 36, 81 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString("\u4f1a\u51fa\u73b0\u95ee\u9898", 36, 98 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString("\u6b64\u65f6\u8bf7\u7528", 36, 115 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString("\u666e\u901a\u901f\u5ea6\u73a9", 36, 132 + gameshop.yOffset, 0x20 | 4);
                        graphics.setColor(141, 202, 32);
                        graphics.fillRect(72, 134 + outer.highlightOffset, 30, 17);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString("\u51b3\u5b9a", 72, 151 + gameshop.yOffset, 0x20 | 4);
                    }
                    if (gameshop.screen == 6) {
                        if (gameshop.fullRedraw) {
                            paintShopScene(graphics);
                        }
                        for (int i = 4; i >= 0; i--) {
                            if (i >= 1) {
                                graphics.setColor(0);
                            } else {
                                graphics.setColor(255, 255, 255);
                            }
                            graphics.drawString(gameshop.textTable[90], 2 + gameshop.colX[i],
                                    180 + gameshop.dirY[i] + gameshop.yOffset, 0x20 | 4);
                        }
                    }
                    if (gameshop.screen == 7) {
                        if (gameshop.fullRedraw) {
                            paintShopScene(graphics);
                        }
                        outer.drawPanel(graphics, 140, 95, 0);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString(gameshop.textTable[91], 30, 61 + gameshop.yOffset, 0x20 | 4);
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
                        // Types up to 4 show facilityData[2] ending at x 150 under textTable[92].
                        // Types 6 and 8 use textTable[93], and type 9 uses textTable[94]; both of those
                        // end at x 115.
                        if (gameshop.slotFacility[gameshop.selectedSlot] <= 4) {
                            graphics.drawString(gameshop.textTable[92], 50, 98 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(new StringBuffer()
                                    .append(gameshop.facilityData[2][gameshop.slotFacility[gameshop.selectedSlot]])
                                    .append("").toString(),
                                    150 - bodyFont.stringWidth(new StringBuffer()
                                    .append(gameshop.facilityData[2][gameshop.slotFacility[gameshop.selectedSlot]])
                                    .append("").toString()),
                                    98 + gameshop.yOffset, 0x20 | 4);
                        }
                        if (gameshop.slotFacility[gameshop.selectedSlot] == 6
                                || gameshop.slotFacility[gameshop.selectedSlot] == 8) {
                            graphics.drawString(gameshop.textTable[93], 50, 96 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(new StringBuffer().append("")
                                    .append(gameshop.facilityData[2][gameshop.slotFacility[gameshop.selectedSlot]])
                                    .toString(),
                                    115 - bodyFont.stringWidth(new StringBuffer().append("")
                                    .append(gameshop.facilityData[2][gameshop.slotFacility[gameshop.selectedSlot]])
                                    .toString()), 98 + gameshop.yOffset, 0x20 | 4);
                        }
                        if (gameshop.slotFacility[gameshop.selectedSlot] == 9) {
                            graphics.drawString(gameshop.textTable[94], 50, 96 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(new StringBuffer().append("")
                                    .append(gameshop.facilityData[2][gameshop.slotFacility[gameshop.selectedSlot]])
                                    .toString(),
                                    115 - bodyFont.stringWidth(new StringBuffer().append("")
                                    .append(gameshop.facilityData[2][gameshop.slotFacility[gameshop.selectedSlot]])
                                    .toString()), 98 + gameshop.yOffset, 0x20 | 4);
                        }
                        // Types 5 and 7 have no value row, so the name moves 7 px down to fill the
                        // gap.
                        if (gameshop.slotFacility[gameshop.selectedSlot] == 5
                                || gameshop.slotFacility[gameshop.selectedSlot] == 7) {
                            lineShift = 7;
                        }
                        // The facility name is textTable[307 + type], the same index the purchase
                        // pages use.
                        graphics.drawString(gameshop.textTable[307 + gameshop.slotFacility[gameshop.selectedSlot]], 50,
                                81 + lineShift + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString(gameshop.textTable[95], 21, 115 + gameshop.yOffset, 0x20 | 4);
                        // facilityData[1] is shown as a per-month amount.
                        graphics.drawString(new StringBuffer().append("")
                                .append(outer.formatNumber(
                                gameshop.facilityData[1][gameshop.slotFacility[gameshop.selectedSlot]]))
                                .append("/\u6708").toString(),
                                155 - bodyFont.stringWidth(new StringBuffer().append("")
                                .append(outer.formatNumber(
                                gameshop.facilityData[1][gameshop.slotFacility[gameshop.selectedSlot]]))
                                .append("/\u6708").toString()), 115 + gameshop.yOffset, 0x20 | 4);
                        graphics.setColor(141, 202, 32);
                        graphics.fillRect(73, 115 + outer.highlightOffset, 30, 17);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString(gameshop.textTable[96], 73, 132 + gameshop.yOffset, 0x20 | 4);
                    }
                    if (gameshop.screen == 8) {
                        if (gameshop.fullRedraw) {
                            paintShopScene(graphics);
                        }
                        outer.drawPanel(graphics, 140, 88, 0);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString(gameshop.textTable[97], 72, 64 + gameshop.yOffset, 0x20 | 4);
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
                                graphics.drawString(gameshop.wrappedLines[i], 23, 84 + 18 * i + gameshop.yOffset, 0x20 | 4);
                            }
                        }
                    }
                    if (gameshop.screen == 9) {
                        if (gameshop.fullRedraw) {
                            paintShopScene(graphics);
                            paintItemList(graphics);
                        }
                        outer.drawPanel(graphics, 140, 125, -19);
                        graphics.drawString(gameshop.itemNames[gameshop.itemList[gameshop.listTop + gameshop.selectedRow]],
                                84 - bodyFont.stringWidth(gameshop.itemNames[gameshop.itemList[gameshop.listTop
                                + gameshop.selectedRow]]) / 2,
                                47 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString("\u5b9a\u4ef7", 22, 66 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString(new StringBuffer().append("")
                                .append(outer.formatNumber(
                                gameshop.itemData[12][gameshop.itemList[gameshop.listTop + gameshop.selectedRow]]))
                                .toString(),
                                130 - bodyFont.stringWidth(new StringBuffer().append("")
                                .append(outer.formatNumber(
                                gameshop.itemData[12][gameshop.itemList[gameshop.listTop + gameshop.selectedRow]]))
                                .toString()),
                                66 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString("\u539f\u4ef7", 22, 84 + gameshop.yOffset, 0x20 | 4);
                        // Price is itemData[13] minus itemData[22] times the level in
                        // itemData[18]. Example: 500 - 20*2 = 460. The same formula is used on
                        // screens 10 and 13.
                        graphics.drawString(new StringBuffer().append("")
                                .append(outer.formatNumber(
                                gameshop.itemData[13][gameshop.itemList[gameshop.listTop + gameshop.selectedRow]]
                                - gameshop.itemData[22][gameshop.itemList[gameshop.listTop + gameshop.selectedRow]]
                                * gameshop.itemData[18][gameshop.itemList[gameshop.listTop + gameshop.selectedRow]]))
                                .toString(),
                                130 - bodyFont.stringWidth(new StringBuffer().append("")
                                .append(outer.formatNumber(
                                gameshop.itemData[13][gameshop.itemList[gameshop.listTop + gameshop.selectedRow]]
                                - gameshop.itemData[22][gameshop.itemList[gameshop.listTop + gameshop.selectedRow]]
                                * gameshop.itemData[18][gameshop.itemList[gameshop.listTop + gameshop.selectedRow]]))
                                .toString()), 84 + gameshop.yOffset,
                                0x20 | 4);
                        graphics.drawString("\u5723\u7269\u7b49\u7ea7", 22, 101 + gameshop.yOffset, 0x20 | 4);
                        // The level is stored from 0 and shown from Lv.1.
                        graphics.drawString(new StringBuffer().append("Lv.")
                                .append(gameshop.itemData[18][gameshop.itemList[gameshop.listTop + gameshop.selectedRow]] + 1)
                                .toString(), 106,
                                101 + gameshop.yOffset, 0x20 | 4);
                        graphics.setColor(255, 0, 0);
                        graphics.fillRect(20, 103, 131, 45);
                        graphics.setColor(0, 0, 0);
                        // Below level 4 the gain of the next level is shown. From level 4 on,
                        // texts 197 and 198 replace it.
                        if (gameshop.itemData[18][gameshop.itemList[gameshop.listTop + gameshop.selectedRow]] < 4) {
                            graphics.drawString(gameshop.textTable[101], 23, 121 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(gameshop.textTable[102], 23, 140 + gameshop.yOffset, 0x20 | 4);
                            // The gain is itemData[20] + itemData[21]*level - itemData[19].
                            // Example: 10 + 5*1 - 8 = 7.
                            graphics.drawString(new StringBuffer().append("")
                                    .append(gameshop.itemData[20][gameshop.itemList[gameshop.listTop + gameshop.selectedRow]]
                                    + gameshop.itemData[21][gameshop.itemList[gameshop.listTop + gameshop.selectedRow]]
                                    * gameshop.itemData[18][gameshop.itemList[gameshop.listTop + gameshop.selectedRow]]
                                    - gameshop.itemData[19][gameshop.itemList[gameshop.listTop + gameshop.selectedRow]])
                                    .toString(),
                                    149 - bodyFont.stringWidth(new StringBuffer().append("")
                                    .append(gameshop.itemData[20][gameshop.itemList[gameshop.listTop + gameshop.selectedRow]]
                                    + gameshop.itemData[21][gameshop.itemList[gameshop.listTop + gameshop.selectedRow]]
                                    * gameshop.itemData[18][gameshop.itemList[gameshop.listTop + gameshop.selectedRow]]
                                    - gameshop.itemData[19][gameshop.itemList[gameshop.listTop + gameshop.selectedRow]])
                                    .toString()),
                                    140 + gameshop.yOffset, 0x20 | 4);
                        } else {
                            graphics.drawString(gameshop.textTable[197], 23, 121 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(gameshop.textTable[198], 23, 140 + gameshop.yOffset, 0x20 | 4);
                        }
                    }
                    if (gameshop.screen == 10) {
                        if (gameshop.fullRedraw) {
                            paintShopScene(graphics);
                            paintItemList(graphics);
                        }
                        outer.drawPanel(graphics, 140, 95, 0);
                        graphics.drawString(gameshop.textTable[99], 46, 61 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString(gameshop.textTable[100], 26, 82 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString(new StringBuffer().append("")
                                .append(outer.formatNumber(
                                gameshop.itemData[13][gameshop.itemList[gameshop.listTop + gameshop.selectedRow]]
                                - gameshop.itemData[22][gameshop.itemList[gameshop.listTop + gameshop.selectedRow]]
                                * gameshop.itemData[18][gameshop.itemList[gameshop.listTop + gameshop.selectedRow]]))
                                .toString(),
                                150 - bodyFont.stringWidth(new StringBuffer().append("")
                                .append(outer.formatNumber(
                                gameshop.itemData[13][gameshop.itemList[gameshop.listTop + gameshop.selectedRow]]
                                - gameshop.itemData[22][gameshop.itemList[gameshop.listTop + gameshop.selectedRow]]
                                * gameshop.itemData[18][gameshop.itemList[gameshop.listTop + gameshop.selectedRow]]))
                                .toString()), 82 + gameshop.yOffset,
                                0x20 | 4);
                        graphics.setColor(141, 202, 32);
                        // cursor is the digit being edited; each step moves the cursor 8 px
                        // left, from x 125 for the ones digit.
                        graphics.fillRect(125 - gameshop.cursor * 8, 86 + outer.highlightOffset, 6, 15);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString("\u9700\u6c42\u6570\u91cf", 26, 101 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString("\u4e2a", 138, 101 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString(new StringBuffer().append(gameshop.amount).append("").toString(),
                                131 - bodyFont.stringWidth(new StringBuffer().append(gameshop.amount).append("")
                                .toString()),
                                101 + gameshop.yOffset, 0x20 | 4);
                        // Arrow marks around the quantity digit
                        for (int i = 0; i <= 2; i++) {
                            graphics.drawLine(127 - i - gameshop.cursor * 8, 84 + i, 127 + i - gameshop.cursor * 8,
                                    84 + i);
                            graphics.drawLine(127 - i - gameshop.cursor * 8, 106 - i, 127 + i - gameshop.cursor * 8,
                                    106 - i);
                            // The side arrows stay at fixed x whichever digit is selected.
                            graphics.drawLine(133 + i, 93 + i, 133 + i, 97 - i);
                            graphics.drawLine(106 - i, 93 + i, 106 - i, 97 - i);
                        }
                        graphics.drawString("\u5408\u8ba1", 26, 119 + gameshop.yOffset, 0x20 | 4);
                        // Total equals quantity times the unit price above. Example: 12 at 460
                        // gives 5520.
                        graphics.drawString(new StringBuffer().append("")
                                .append(outer.formatNumber(gameshop.amount
                                * (gameshop.itemData[13][gameshop.itemList[gameshop.listTop + gameshop.selectedRow]]
                                - gameshop.itemData[22][gameshop.itemList[gameshop.listTop + gameshop.selectedRow]]
                                * gameshop.itemData[18][gameshop.itemList[gameshop.listTop + gameshop.selectedRow]])))
                                .toString(),
                                150 - bodyFont.stringWidth(new StringBuffer().append("")
                                .append(outer.formatNumber(gameshop.amount
                                * (gameshop.itemData[13][gameshop.itemList[gameshop.listTop + gameshop.selectedRow]]
                                - gameshop.itemData[22][gameshop.itemList[gameshop.listTop + gameshop.selectedRow]]
                                * gameshop.itemData[18][gameshop.itemList[gameshop.listTop + gameshop.selectedRow]])))
                                .toString()),
                                120 + gameshop.yOffset, 0x20 | 4);
                        graphics.setColor(141, 202, 32);
                        graphics.fillRect(71, 115 + outer.highlightOffset, 30, 17);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString(gameshop.textTable[104], 71, 132 + gameshop.yOffset, 0x20 | 4);
                    }
                    if (gameshop.screen == 11) {
                        if (gameshop.fullRedraw) {
                            paintShopScene(graphics);
                        }
                        outer.drawPanel(graphics, 140, 124, -14);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString(new StringBuffer().append(gameshop.textTable[105]).append(gameshop.cursor + 1)
                                .append("/").append(gameshop.pageCount).toString(),
                                84 - bodyFont.stringWidth(new StringBuffer().append(gameshop.textTable[105])
                                .append(gameshop.cursor + 1).append("/").append(gameshop.pageCount).toString()) / 2,
                                46 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawImage(gameshop.arrowLeft, 26, 34, 0x10 | 4);
                        graphics.drawImage(gameshop.arrowRight, 139, 34, 0x10 | 4);
                        graphics.setColor(255, 255, 255);
                        graphics.fillRect(23, 53, 28, 27);
                        graphics.setColor(0, 0, 0);
                        graphics.drawRect(23, 53, 29, 28);
                        graphics.setColor(128, 128, 128);
                        graphics.drawRect(23, 53, 28, 27);
                        // pageIds[cursor] is the facility type shown on this purchase page.
                        graphics.drawImage(gameshop.facilityImages[gameshop.pageIds[gameshop.cursor]], 26, 54,
                                0x10 | 4);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString(gameshop.textTable[307 + gameshop.pageIds[gameshop.cursor]], 56,
                                66 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString(new StringBuffer().append("")
                                .append(outer.formatNumber(gameshop.facilityData[0][gameshop.pageIds[gameshop.cursor]]))
                                .toString(),
                                120 - bodyFont.stringWidth(new StringBuffer().append("")
                                .append(outer.formatNumber(gameshop.facilityData[0][gameshop.pageIds[gameshop.cursor]]))
                                .toString()),
                                81 + gameshop.yOffset, 0x20 | 4);
                        // Three description lines per type start at textTable[318 + type*3]. Example:
                        // type 2 uses texts 324..326.
                        graphics.drawString(gameshop.textTable[318 + gameshop.pageIds[gameshop.cursor] * 3 + 0], 23,
                                98 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString(gameshop.textTable[318 + gameshop.pageIds[gameshop.cursor] * 3 + 1], 23,
                                115 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString(gameshop.textTable[318 + gameshop.pageIds[gameshop.cursor] * 3 + 2], 23,
                                132 + gameshop.yOffset, 0x20 | 4);
                        graphics.setColor(141, 202, 32);
                        graphics.fillRect(72, 134 + outer.highlightOffset, 30, 16);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString("\u786e\u5b9a", 72, 150 + gameshop.yOffset, 0x20 | 4);
                    }
                    if (gameshop.screen == 12) {
                        if (gameshop.fullRedraw) {
                            paintShopScene(graphics);
                            paintItemList(graphics);
                        }
                        graphics.setColor(231, 228, 220);
                        graphics.fillRect(95, 56, 66, 88);
                        graphics.setColor(141, 202, 32);
                        // The highlight moves 17 px per cursorY step from y 58, over five rows.
                        graphics.fillRect(96, 58 + outer.highlightOffset + gameshop.cursorY * 17, 65, 17);
                        graphics.setColor(0, 0, 0);
                        graphics.drawRect(95, 56, 67, 89);
                        graphics.drawString(gameshop.textTable[106], 97, 74 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString(gameshop.textTable[107], 97, 91 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString(gameshop.textTable[108], 97, 125 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString(gameshop.textTable[109], 97, 142 + gameshop.yOffset, 0x20 | 4);
                        graphics.setColor(128, 128, 128);
                        graphics.drawRect(95, 56, 66, 88);
                        // A positive itemData[5] covers the left side with a notice box.
                        if (gameshop.itemData[5][gameshop.itemList[gameshop.listTop + gameshop.selectedRow]] > 0) {
                            graphics.setColor(198, 200, 220);
                            graphics.fillRect(23, 56, 71, 55);
                            graphics.setColor(0);
                            graphics.drawRect(23, 56, 71, 55);
                            graphics.setColor(255, 0, 0);
                            graphics.drawString(gameshop.textTable[110], 25, 75 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString("\u76ee\u524d", 25, 92 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString("\u65e0\u6cd5\u9884\u5236", 25, 109 + gameshop.yOffset, 0x20 | 4);
                        }
                        // A positive itemData[3] means an order is on its way; its count comes
                        // from itemData[4].
                        if (gameshop.itemData[3][gameshop.itemList[gameshop.listTop + gameshop.selectedRow]] > 0) {
                            graphics.setColor(198, 200, 220);
                            graphics.fillRect(23, 101, 71, 40);
                            graphics.setColor(0);
                            graphics.drawRect(23, 101, 71, 40);
                            graphics.setColor(0);
                            String arrival = "";
                            int eras = gameshop.itemData[3][gameshop.itemList[gameshop.listTop + gameshop.selectedRow]];
                            // Up to hour 5, one era fewer is counted as remaining.
                            if (gameshop.playerStats[3] <= 5) {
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
                            graphics.drawString(arrival, 25, 120 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(new StringBuffer()
                                    .append(gameshop.itemData[4][gameshop.itemList[gameshop.listTop + gameshop.selectedRow]])
                                    .append("\u4e2a\u5230\u4f4d").toString(), 25, 137 + gameshop.yOffset, 0x20 | 4);
                            // The middle menu row reads textTable[113] while an order is pending and
                            // textTable[114] otherwise.
                            graphics.drawString(gameshop.textTable[113], 97, 108 + gameshop.yOffset, 0x20 | 4);
                        } else {
                            graphics.setColor(0);
                            graphics.drawString(gameshop.textTable[114], 97, 108 + gameshop.yOffset, 0x20 | 4);
                        }
                    }
                    if (gameshop.screen == 13) {
                        if (gameshop.fullRedraw) {
                            paintShopScene(graphics);
                        }
                        outer.drawPanel(graphics, 140, 113, 0);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString(new StringBuffer().append(gameshop.textTable[115]).append(gameshop.cursor + 1)
                                .append("/").append(gameshop.pageCount).toString(),
                                88 - bodyFont.stringWidth(new StringBuffer().append(gameshop.textTable[115])
                                .append(gameshop.cursor + 1).append("/").append(gameshop.pageCount).toString()) / 2,
                                53 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawImage(gameshop.arrowLeft, 30, 40, 0x10 | 4);
                        graphics.drawImage(gameshop.arrowRight, 137, 40, 0x10 | 4);
                        graphics.drawString(gameshop.itemNames[gameshop.pageIds[gameshop.cursor]],
                                88 - bodyFont.stringWidth(gameshop.itemNames[gameshop.pageIds[gameshop.cursor]]) / 2,
                                71 + gameshop.yOffset,
                                0x20 | 4);
                        graphics.drawString("\u5b9a\u4ef7", 32, 89 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString(new StringBuffer().append("")
                                .append(outer.formatNumber(gameshop.itemData[12][gameshop.pageIds[gameshop.cursor]]))
                                .toString(),
                                135 - bodyFont.stringWidth(new StringBuffer().append("")
                                .append(outer.formatNumber(gameshop.itemData[12][gameshop.pageIds[gameshop.cursor]]))
                                .toString()),
                                89 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString("\u539f\u4ef7", 32, 107 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString(new StringBuffer().append("")
                                .append(outer.formatNumber(gameshop.itemData[13][gameshop.pageIds[gameshop.cursor]]
                                - gameshop.itemData[22][gameshop.pageIds[gameshop.cursor]]
                                * gameshop.itemData[18][gameshop.pageIds[gameshop.cursor]]))
                                .toString(),
                                135 - bodyFont.stringWidth(new StringBuffer().append("")
                                .append(outer.formatNumber(gameshop.itemData[13][gameshop.pageIds[gameshop.cursor]]
                                - gameshop.itemData[22][gameshop.pageIds[gameshop.cursor]]
                                * gameshop.itemData[18][gameshop.pageIds[gameshop.cursor]]))
                                .toString()), 107 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString("\u5723\u7269\u4ecb\u7ecd", 32, 125 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString(new StringBuffer().append("Lv.")
                                .append(gameshop.itemData[18][gameshop.pageIds[gameshop.cursor]] + 1).toString(), 111,
                                125 + gameshop.yOffset, 0x20 | 4);
                        graphics.setColor(141, 202, 32);
                        graphics.fillRect(68, 126 + outer.highlightOffset, 32, 18);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString("\u51b3\u5b9a", 68, 143 + gameshop.yOffset, 0x20 | 4);
                    }
                    // Message dialog
                    if (gameshop.screen == 15) {
                        if (gameshop.fullRedraw) {
                            paintShopScene(graphics);
                            if (gameshop.dialogOverList) {
                                paintItemList(graphics);
                                gameshop.dialogOverList = false;
                            }
                        }
                        outer.drawPanel(graphics, 166, 89, 0);
                        graphics.drawString(gameshop.textTable[234], 73, 64 + gameshop.yOffset, 0x20 | 4);
                        // && binds tighter than ||, so this covers ids 0..2 and 6..21. Each id has
                        // two lines at textTable[238 + id*2] and the next index. Example: id 7 uses
                        // texts 252 and 253.
                        if (gameshop.messageId <= 2 || gameshop.messageId >= 6 && gameshop.messageId <= 21) {
                            graphics.drawString(gameshop.textTable[238 + gameshop.messageId * 2],
                                    84 - bodyFont.stringWidth(gameshop.textTable[238 + gameshop.messageId * 2]) / 2,
                                    84 + gameshop.yOffset,
                                    0x20 | 4);
                            graphics.drawString(gameshop.textTable[239 + gameshop.messageId * 2],
                                    84 - bodyFont.stringWidth(gameshop.textTable[239 + gameshop.messageId * 2]) / 2,
                                    103 + gameshop.yOffset,
                                    0x20 | 4);
                        }
                        // Ids 3..5 show only the first of their pair, at 244, 246 and 248, placed
                        // at a fixed x.
                        if (gameshop.messageId == 3) {
                            graphics.drawString(gameshop.textTable[244], 36, 88 + gameshop.yOffset, 0x20 | 4);
                        }
                        if (gameshop.messageId == 4) {
                            graphics.drawString(gameshop.textTable[246], 60, 88 + gameshop.yOffset, 0x20 | 4);
                        }
                        if (gameshop.messageId == 5) {
                            graphics.drawString(gameshop.textTable[248], 63, 88 + gameshop.yOffset, 0x20 | 4);
                        }
                        // Ids 22 and 23 name the power in selectedPower. Ids 24 and 25 below use
                        // powerIndex instead.
                        if (gameshop.messageId == 22) {
                            graphics.drawString(new StringBuffer().append(gameshop.empireNames[gameshop.selectedPower])
                                    .append("\u5e1d\u56fd").toString(),
                                    84 - bodyFont.stringWidth(new StringBuffer()
                                    .append(gameshop.empireNames[gameshop.selectedPower])
                                    .append("\u5e1d\u56fd").toString()) / 2, 84 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(new StringBuffer().append(gameshop.amount)
                                    .append("\u83b7\u53d6\u653f\u6743").toString(),
                                    84 - bodyFont.stringWidth(new StringBuffer().append(gameshop.amount)
                                    .append("\u83b7\u53d6\u653f\u6743").toString()) / 2, 103 + gameshop.yOffset,
                                    0x20 | 4);
                        }
                        if (gameshop.messageId == 23) {
                            graphics.drawString(new StringBuffer().append(gameshop.empireNames[gameshop.selectedPower])
                                    .append("\u5e1d\u56fd").toString(),
                                    84 - bodyFont.stringWidth(new StringBuffer()
                                    .append(gameshop.empireNames[gameshop.selectedPower])
                                    .append("\u5e1d\u56fd").toString()) / 2, 84 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(new StringBuffer().append(gameshop.amount)
                                    .append("\u51fa\u8ba9\u653f\u6743").toString(),
                                    84 - bodyFont.stringWidth(new StringBuffer().append(gameshop.amount)
                                    .append("\u51fa\u8ba9\u653f\u6743").toString()) / 2, 103 + gameshop.yOffset,
                                    0x20 | 4);
                        }
                        if (gameshop.messageId == 24) {
                            graphics.drawString(new StringBuffer().append("\u6ca1\u6709")
                                    .append(gameshop.empireNames[gameshop.powerIndex]).append("\u5e1d\u56fd\u7684")
                                    .toString(),
                                    84 - bodyFont.stringWidth(new StringBuffer().append("\u6ca1\u6709")
                                    .append(gameshop.empireNames[gameshop.powerIndex]).append("\u5e1d\u56fd\u7684")
                                    .toString()) / 2,
                                    84 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString("\u653f\u6743", 36, 103 + gameshop.yOffset, 0x20 | 4);
                        }
                        if (gameshop.messageId == 25) {
                            graphics.drawString(new StringBuffer().append(gameshop.empireNames[gameshop.powerIndex])
                                    .append("\u5e1d\u56fd\u7684\u653f\u6743").toString(),
                                    84 - bodyFont.stringWidth(new StringBuffer()
                                    .append(gameshop.empireNames[gameshop.powerIndex])
                                    .append("\u516c\u53f8\u7684\u80a1\u4efd").toString()) / 2,
                                    84 + gameshop.yOffset,
                                    0x20 | 4);
                            graphics.drawString(gameshop.textTable[283], 30, 103 + gameshop.yOffset, 0x20 | 4);
                        }
                        if (gameshop.messageId == 26) {
                            graphics.drawString("\u73b0\u5728\u80fd\u4ea4\u6362\u7684\u5723\u7269",
                                    88 - bodyFont.stringWidth("\u73b0\u5728\u80fd\u4ea4\u6362\u7684\u5723\u7269") / 2,
                                    84 + gameshop.yOffset, 0x20 | 4);
                            // The limit comes from itemLimits[playerStats[6] - 1], so the star
                            // level must be at least 1.
                            graphics.drawString(new StringBuffer().append("\u6570\u91cf\u5230")
                                    .append(gameshop.itemLimits[gameshop.playerStats[6] - 1])
                                    .append("\u79cd\u4e3a\u6b62").toString(),
                                    88 - bodyFont.stringWidth(new StringBuffer().append("\u6570\u91cf\u5230")
                                    .append(gameshop.itemLimits[gameshop.playerStats[6] - 1])
                                    .append("\u79cd\u4e3a\u6b62").toString())
                                    / 2, 103 + gameshop.yOffset, 0x20 | 4);
                        }
                        if (gameshop.messageId == 27) {
                            // Progress dots while the application is pending
                            String text = "\u6b63\u5728\u7533\u8bf7";
                            // Adds one dot per step from 0 through progressDots, capped at eight.
                            // Example: progress 3 gives four dots.
                            for (int i = 0; i <= gameshop.progressDots; i++) {
                                if (i < 8) {
                                    text = new StringBuffer().append(text).append(".").toString();
                                }
                            }
                            graphics.drawString(text, 42, 84 + gameshop.yOffset, 0x20 | 4);
                            // The second line appears from progress 9 on, and the OK button from
                            // 10.
                            if (gameshop.progressDots >= 9) {
                                graphics.drawString(gameshop.textTable[285], 42, 103 + gameshop.yOffset, 0x20 | 4);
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
                            graphics.drawString(gameshop.textTable[286], 42, 84 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(new StringBuffer().append("").append(outer.formatNumber(total))
                                    .append("\u7f8e\u5143").toString(),
                                    84 - bodyFont.stringWidth(new StringBuffer().append("").append(outer.formatNumber(total))
                                    .append("\u7f8e\u5143").toString()) / 2, 103 + gameshop.yOffset, 0x20 | 4);
                        }
                        if (gameshop.messageId == 29) {
                            String line1 = "\u4e0d\u80fd\u6ee1\u8db3";
                            graphics.drawString(line1, 88 - bodyFont.stringWidth(line1) / 2, 84 + gameshop.yOffset,
                                    0x20 | 4);
                            String line2 = new StringBuffer().append("\u6210\u4e3a").append(gameshop.playerStats[6] + 1)
                                    .append("\u661f\u7ea7\u7684\u6761\u4ef6").toString();
                            graphics.drawString(line2, 88 - bodyFont.stringWidth(line2) / 2, 103 + gameshop.yOffset,
                                    0x20 | 4);
                        }
                        if (gameshop.messageId == 30) {
                            String line1 = "\u5df2\u7ecf\u8fbe\u5230\u6210\u4e3a";
                            graphics.drawString(line1, 88 - bodyFont.stringWidth(line1) / 2, 84 + gameshop.yOffset,
                                    0x20 | 4);
                            String line2 = new StringBuffer().append(gameshop.playerStats[6] + 1)
                                    .append("\u661f\u7ea7\u7684\u6761\u4ef6\u4e86").toString();
                            graphics.drawString(line2, 88 - bodyFont.stringWidth(line2) / 2, 103 + gameshop.yOffset,
                                    0x20 | 4);
                        }
                        if (gameshop.messageId == 31) {
                            graphics.drawString(new StringBuffer().append("\u4ece")
                                    .append(gameshop.empireNames[gameshop.itemData[14][gameshop.playerStats[19]]])
                                    .append("\u5e1d\u56fd")
                                    .toString(),
                                    83 - bodyFont.stringWidth(new StringBuffer()
                                    .append(gameshop.empireNames[gameshop.itemData[14][gameshop.playerStats[19]]])
                                    .append("\u4ece\u5e1d\u56fd").toString()) / 2, 84 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString("\u7684\u4fe1\u51fd\u5df2\u6536\u5230", 36, 103 + gameshop.yOffset,
                                    0x20 | 4);
                        }
                        if (gameshop.messageId == 32) {
                            graphics.drawString("\u8fc4\u4eca\u4e3a\u6b62\u7684\u5e73\u5747\u53d6", 23,
                                    84 + gameshop.yOffset, 0x20 | 4);
                            // Shows row 1 divided by row 0, truncated. Example: 1050 / 4 shows
                            // 262.
                            graphics.drawString(new StringBuffer().append(gameshop.textTable[293])
                                    .append(gameshop.powerHoldings[1][gameshop.pageIds[gameshop.powerIndex]]
                                    / gameshop.powerHoldings[0][gameshop.pageIds[gameshop.powerIndex]]).toString(), 23,
                                    100 + gameshop.yOffset,
                                    0x20 | 4);
                            graphics.drawString("\u7f8e\u5143", 23, 116 + gameshop.yOffset, 0x20 | 4);
                        }
                        if (gameshop.messageId == 33) {
                            graphics.drawString(new StringBuffer().append(gameshop.textTable[295])
                                    .append(gameshop.itemNames[gameshop.noticeItem]).toString(),
                                    83 - bodyFont.stringWidth(new StringBuffer().append(gameshop.textTable[295])
                                    .append(gameshop.itemNames[gameshop.noticeItem]).toString()) / 2,
                                    84 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(gameshop.textTable[296], 36, 103 + gameshop.yOffset, 0x20 | 4);
                        }
                        graphics.setColor(141, 202, 32);
                        // Ids 2, 6, 11, 12 and 34 ask for a yes or no. Every other id gets a
                        // single OK button.
                        if (gameshop.messageId != 2 && gameshop.messageId != 6 && gameshop.messageId != 11
                                && gameshop.messageId != 12 && gameshop.messageId != 34) {
                            // Id 27 hides its OK button until progressDots reaches 10.
                            if (gameshop.messageId != 27 || gameshop.messageId == 27 && gameshop.progressDots >= 10) {
                                graphics.fillRect(72, 115, 32, 17);
                                graphics.setColor(0, 0, 0);
                                graphics.drawString("\u4e86\u89e3", 72, 129 + gameshop.yOffset, 0x20 | 4);
                            }
                        } else {
                            // Yes / no cursorY
                            if (gameshop.yesNoChoice == 0) {
                                graphics.fillRect(61, 109 + outer.highlightOffset, 16, 18);
                            } else {
                                graphics.fillRect(98, 109 + outer.highlightOffset, 16, 18);
                            }
                            graphics.setColor(0, 0, 0);
                            graphics.drawString(gameshop.textTable[297], 58, 125 + gameshop.yOffset, 0x20 | 4);
                        }
                    }
                    // Era report pages
                    if (gameshop.screen == 18) {
                        if (gameshop.fullRedraw) {
                            paintShopScene(graphics);
                        }
                        outer.drawBar(graphics, 18, 50, 34);
                        outer.drawFrame(graphics, 18, 74, 34, 2, 0);
                        graphics.setColor(0, 0, 0);
                        for (int i = 4; i >= 0; i--) {
                            if (i >= 1) {
                                graphics.setColor(0);
                            } else {
                                graphics.setColor(255, 255, 255);
                            }
                            graphics.drawString(new StringBuffer().append(gameshop.playerStats[0]).append("\u7eaa\u5143")
                                    .toString(),
                                    157 - bodyFont.stringWidth(new StringBuffer().append(gameshop.playerStats[0])
                                    .append("\u7eaa\u5143").toString()) + gameshop.colX[i],
                                    42 + gameshop.dirY[i] + gameshop.yOffset, 0x20 | 4);
                        }
                        graphics.setColor(0, 0, 0);
                        graphics.drawImage(gameshop.arrowLeft, 22, 55, 0x10 | 4);
                        graphics.drawImage(gameshop.arrowRight, 149, 55, 0x10 | 4);
                        // The report has five pages, reportPage 0..4.
                        graphics.drawString(new StringBuffer().append(gameshop.textTable[123]).append(gameshop.reportPage + 1)
                                .append("/5").toString(), 46, 67 + gameshop.yOffset, 0x20 | 4);
                        if (gameshop.reportPage == 0) {
                            graphics.drawString(gameshop.playerName, 88 - bodyFont.stringWidth(gameshop.playerName) / 2,
                                    88 + gameshop.yOffset, 0x20 | 4);
                            graphics.setColor(168, 168, 168);
                            graphics.drawString(gameshop.textTable[302], 82, 105 + gameshop.yOffset, 0x20 | 4);
                            graphics.setColor(128, 128, 128);
                            graphics.drawLine(83, 106, 83, 136);
                            graphics.setColor(255, 255, 255);
                            graphics.drawLine(84, 106, 84, 136);
                            // Each star is drawn twice, blue 1 px right and then gold on top,
                            // spaced by the width of "*".
                            int starWidth = bodyFont.stringWidth("*");
                            for (int i = 0; i < gameshop.playerStats[6]; i++) {
                                graphics.setColor(0, 109, 255);
                                graphics.drawString("*", 83 + i * starWidth, 105 + gameshop.yOffset, 0x20 | 4);
                                graphics.setColor(255, 195, 0);
                                graphics.drawString("*", 82 + i * starWidth, 105 + gameshop.yOffset, 0x20 | 4);
                            }
                            graphics.setColor(0, 0, 0);
                            graphics.drawString(new StringBuffer().append(gameshop.playerStats[6]).append("\u661f")
                                    .toString(),
                                    23, 105 + gameshop.yOffset, 0x20 | 4);
                            int total = 0;
                            // Sums itemData[1] over the first playerStats[24] - 1 entries of
                            // itemList, leaving out the last entry.
                            for (int n = 0; n < gameshop.playerStats[24] - 1; n++) {
                                total += gameshop.itemData[1][gameshop.itemList[n]];
                            }
                            graphics.drawString(gameshop.textTable[303], 94, 121 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(gameshop.textTable[304], 88, 137 + gameshop.yOffset, 0x20 | 4);
                            // playerStats[9] is shown divided by 10, truncated.
                            graphics.drawString(new StringBuffer().append(gameshop.playerStats[9] / 10).append("")
                                    .toString(),
                                    146 - bodyFont.stringWidth(new StringBuffer().append(gameshop.playerStats[9] / 10)
                                    .append("").toString()) / 2, 121 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(new StringBuffer().append(gameshop.playerStats[12]).append("").toString(),
                                    146 - bodyFont.stringWidth(new StringBuffer().append(gameshop.playerStats[12]).append("")
                                    .toString()) / 2, 137 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(gameshop.textTable[305], 23, 121 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(gameshop.textTable[306], 23, 137 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(new StringBuffer().append(total).append("").toString(),
                                    72 - bodyFont.stringWidth(new StringBuffer().append(total).append("").toString()) / 2,
                                    121 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(new StringBuffer().append(gameshop.shelfCapacity).append("").toString(),
                                    72 - bodyFont.stringWidth(new StringBuffer().append(gameshop.shelfCapacity).append("")
                                    .toString()) / 2, 137 + gameshop.yOffset, 0x20 | 4);
                        }
                        if (gameshop.reportPage == 1) {
                            graphics.drawString(gameshop.textTable[124], 60, 88 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(gameshop.textTable[125], 23, 104 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(gameshop.textTable[126], 23, 121 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(gameshop.textTable[127], 23, 138 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(new StringBuffer().append(outer.formatNumber(gameshop.eraEarnings[0]))
                                    .append("\u5143").toString(),
                                    152 - bodyFont.stringWidth(new StringBuffer().append(outer.formatNumber(gameshop.eraEarnings[0]))
                                    .append("\u5143").toString()), 104 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(new StringBuffer().append(outer.formatNumber(gameshop.eraEarnings[1]))
                                    .append("\u5143").toString(),
                                    152 - bodyFont.stringWidth(new StringBuffer().append(outer.formatNumber(gameshop.eraEarnings[1]))
                                    .append("\u5143").toString()), 121 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(new StringBuffer().append(outer.formatNumber(gameshop.eraEarnings[2]))
                                    .append("\u5143").toString(),
                                    152 - bodyFont.stringWidth(new StringBuffer().append(outer.formatNumber(gameshop.eraEarnings[2]))
                                    .append("\u5143").toString()), 138 + gameshop.yOffset, 0x20 | 4);
                        }
                        if (gameshop.reportPage == 2) {
                            // Bar chart of the last twelve values
                            graphics.drawString(gameshop.textTable[128], 36, 88 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(gameshop.textTable[129 + gameshop.chartType], 23, 105 + gameshop.yOffset,
                                    0x20 | 4);
                            graphics.drawString(new StringBuffer().append(gameshop.chartData[gameshop.chartType][0])
                                    .append("\u4e2a").toString(),
                                    154 - bodyFont.stringWidth(new StringBuffer().append(gameshop.chartData[gameshop.chartType][0])
                                    .append("\u4e2a").toString()), 105 + gameshop.yOffset, 0x20 | 4);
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
                            graphics.drawString(gameshop.textTable[132], 40, 88 + gameshop.yOffset, 0x20 | 4);
                            int holdingsValue = 0;
                            // Holdings value is the sum of price[n][0] times powerHoldings[0][n]
                            // over the first powerCount powers. The third row adds it to
                            // playerStats[5].
                            for (int n = 0; n < gameshop.powerCount; n++) {
                                holdingsValue += gameshop.powerPrices[n][0] * gameshop.powerHoldings[0][n];
                            }
                            graphics.drawString(gameshop.textTable[133], 23, 105 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(gameshop.textTable[134], 23, 122 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(gameshop.textTable[135], 23, 139 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(new StringBuffer().append(outer.formatNumber(gameshop.playerStats[5]))
                                    .append("\u5143").toString(),
                                    153 - bodyFont.stringWidth(new StringBuffer().append(outer.formatNumber(gameshop.playerStats[5]))
                                    .append("\u5143").toString()), 105 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(new StringBuffer().append(outer.formatNumber(holdingsValue)).append("\u5143")
                                    .toString(),
                                    153 - bodyFont.stringWidth(new StringBuffer().append(outer.formatNumber(holdingsValue))
                                    .append("\u5143").toString()), 122 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(new StringBuffer()
                                    .append(outer.formatNumber(gameshop.playerStats[5] + holdingsValue))
                                    .append("\u5143").toString(),
                                    153 - bodyFont.stringWidth(new StringBuffer()
                                    .append(outer.formatNumber(gameshop.playerStats[5] + holdingsValue))
                                    .append("\u5143").toString()), 139 + gameshop.yOffset, 0x20 | 4);
                        }
                        if (gameshop.reportPage == 4) {
                            // Line chart of total assets
                            graphics.drawString(gameshop.textTable[136], 26, 88 + gameshop.yOffset, 0x20 | 4);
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
                            gameshop.assetHistory[0] = (gameshop.playerStats[5] + holdingsValue) / 10000;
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
                            paintShopScene(graphics);
                        }
                        outer.drawPanel(graphics, 140, 94, 0);
                        graphics.drawString(new StringBuffer().append(gameshop.textTable[137]).append(gameshop.cursor + 1)
                                .append("/").append(gameshop.pageCount).toString(), 48, 61 + gameshop.yOffset,
                                0x20 | 4);
                        graphics.drawString(gameshop.missionNames[gameshop.pageIds[gameshop.cursor]],
                                64 - bodyFont.stringWidth(gameshop.missionNames[gameshop.pageIds[gameshop.cursor]]) / 2,
                                87 + gameshop.yOffset,
                                0x20 | 4);
                        graphics.drawImage(gameshop.arrowLeft, 26, 49, 0x10 | 4);
                        graphics.drawImage(gameshop.arrowRight, 139, 49, 0x10 | 4);
                        graphics.drawString(gameshop.textTable[138], 30, 114 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString(new StringBuffer()
                                .append(gameshop.missionData[0][gameshop.pageIds[gameshop.cursor]])
                                .append("\u4e07").toString(),
                                132 - bodyFont.stringWidth(new StringBuffer()
                                .append(gameshop.missionData[0][gameshop.pageIds[gameshop.cursor]]).append("\u4e07")
                                .toString()),
                                114 + gameshop.yOffset, 0x20 | 4);
                        // Adds missionData[0] for the first six missions whose row 2 is 1.
                        // missionData needs at least six columns.
                        int total = 0;
                        for (int n = 0; n < 6; n++) {
                            if (gameshop.missionData[2][n] == 1) {
                                total += gameshop.missionData[0][n];
                            }
                        }
                        graphics.drawString(gameshop.textTable[139], 30, 131 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString(new StringBuffer().append(total).append("\u4e07").toString(),
                                132 - bodyFont.stringWidth(new StringBuffer().append(total).append("\u4e07").toString()),
                                131 + gameshop.yOffset, 0x20 | 4);
                        graphics.setColor(128, 128, 128);
                        graphics.drawLine(36, 116, 132, 116);
                        graphics.setColor(255, 255, 255);
                        graphics.drawLine(36, 117, 132, 117);
                        graphics.setColor(141, 202, 32);
                        // A chosen mission highlights the first option and any other the second.
                        if (gameshop.missionData[2][gameshop.pageIds[gameshop.cursor]] == 1) {
                            graphics.fillRect(110, 63 + outer.highlightOffset, 30, 17);
                        } else {
                            graphics.fillRect(110, 80 + outer.highlightOffset, 30, 17);
                        }
                        graphics.setColor(0, 0, 0);
                        graphics.drawString("\u505a", 116, 80 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString("\u4e0d\u505a", 110, 97 + gameshop.yOffset, 0x20 | 4);
                    }
                    if (gameshop.screen == 20) {
                        if (gameshop.fullRedraw) {
                            paintShopScene(graphics);
                            paintItemList(graphics);
                        }
                        outer.drawPanel(graphics, 140, 106, 0);
                        // While playerStats[34] is 0 the panel is drawn off-white and the wrappedLines
                        // below are greyed.
                        if (gameshop.playerStats[34] == 0) {
                            graphics.setColor(245, 245, 235);
                        } else {
                            graphics.setColor(255, 255, 255);
                        }
                        graphics.fillRect(21, 81, 129, 50);
                        graphics.setColor(141, 202, 32);
                        // Choices 0..2 are highlighted only while no field is being edited, that
                        // is while playerStats[33] is 0.
                        if (gameshop.cursorY == 0 && gameshop.playerStats[33] == 0) {
                            graphics.fillRect(106, 64 + outer.highlightOffset, 36, 16);
                        }
                        if (gameshop.cursorY == 1 && gameshop.playerStats[33] == 0) {
                            graphics.fillRect(120, 87 + outer.highlightOffset, 25, 15);
                        }
                        if (gameshop.cursorY == 2 && gameshop.playerStats[33] == 0) {
                            graphics.fillRect(34, 111 + outer.highlightOffset, 25, 15);
                        }
                        if (gameshop.cursorY == 3) {
                            graphics.fillRect(70, 132 + outer.highlightOffset, 30, 17);
                        }
                        graphics.setColor(0, 0, 0);
                        graphics.drawString(gameshop.itemNames[gameshop.itemList[gameshop.listTop + gameshop.selectedRow]],
                                84 - bodyFont.stringWidth(gameshop.itemNames[gameshop.itemList[gameshop.listTop
                                + gameshop.selectedRow]]) / 2,
                                63 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString(gameshop.textTable[140], 22, 81 + gameshop.yOffset, 0x20 | 4);
                        if (gameshop.playerStats[34] == 0) {
                            graphics.drawString("\u4e0d\u505a", 106, 81 + gameshop.yOffset, 0x20 | 4);
                        } else {
                            graphics.drawString("  \u505a", 106, 81 + gameshop.yOffset, 0x20 | 4);
                        }
                        // playerStats[33] 1 edits the first number and 2 the second. Each digit
                        // step moves the cursor and its up and down arrows 7 px left.
                        if (gameshop.playerStats[33] > 0) {
                            // Digit cursor and arrows of the field being edited
                            graphics.setColor(141, 202, 32);
                            int arrowX;
                            int arrowY;
                            if (gameshop.playerStats[33] == 1) {
                                graphics.fillRect(138 - gameshop.cursor * 7, 87 + outer.highlightOffset, 6, 15);
                                arrowX = 135;
                                arrowY = 83;
                            } else {
                                graphics.fillRect(50 - gameshop.cursor * 7, 111 + outer.highlightOffset, 6, 15);
                                arrowX = 48;
                                arrowY = 107;
                            }
                            graphics.setColor(0, 0, 0);
                            // Up and down arrows follow the digit, while the side arrows stay at
                            // fixed x.
                            for (int n = 0; n <= 2; n++) {
                                graphics.drawLine(arrowX + 5 - n - gameshop.cursor * 7, arrowY + n,
                                        arrowX + 5 + n - gameshop.cursor * 7, arrowY + n);
                                graphics.drawLine(arrowX + 5 - n - gameshop.cursor * 7, arrowY + 23 - n,
                                        arrowX + 5 + n - gameshop.cursor * 7, arrowY + 23 - n);
                                graphics.drawLine(arrowX + 10 + n, arrowY - 6 + 14 + n, arrowX + 10 + n,
                                        arrowY - 6 + 14 + 4 - n);
                                graphics.drawLine(arrowX - 15 - n, arrowY - 6 + 14 + n, arrowX - 15 - n,
                                        arrowY - 6 + 14 + 4 - n);
                            }
                        }
                        if (gameshop.cursorY == 0) {
                            for (int i = 0; i <= 2; i++) {
                                graphics.drawLine(146 - i, 73 - i, 146 - i, 73 + i);
                                graphics.drawLine(101 + i, 73 - i, 101 + i, 73 + i);
                            }
                        }
                        graphics.drawString("\u786e\u5b9a", 70, 149 + gameshop.yOffset, 0x20 | 4);
                        if (gameshop.playerStats[34] == 1) {
                            graphics.setColor(0, 0, 0);
                        } else {
                            graphics.setColor(128, 128, 128);
                        }
                        graphics.drawString(gameshop.textTable[141], 22, 103 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString(gameshop.textTable[143], 78, 126 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString(new StringBuffer().append(gameshop.playerStats[31]).append("").toString(),
                                144 - bodyFont.stringWidth(new StringBuffer().append(gameshop.playerStats[31]).append("")
                                .toString()),
                                103 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString(new StringBuffer().append(gameshop.playerStats[32]).append("").toString(),
                                57 - bodyFont.stringWidth(new StringBuffer().append(gameshop.playerStats[32]).append("")
                                .toString()),
                                127 + gameshop.yOffset, 0x20 | 4);
                    }
                    if (gameshop.screen == 21) {
                        if (gameshop.fullRedraw) {
                            paintShopScene(graphics);
                        }
                        outer.drawPanel(graphics, 140, 122, -10);
                        // The header counts pages by powerIndex, and pageIds[powerIndex] picks the
                        // power shown.
                        graphics.drawString(new StringBuffer().append(gameshop.textTable[68]).append(gameshop.powerIndex + 1)
                                .append("/").append(gameshop.pageCount).toString(),
                                88 - bodyFont.stringWidth(new StringBuffer().append(gameshop.textTable[68])
                                .append(gameshop.powerIndex + 1).append("/").append(gameshop.pageCount).toString()) / 2,
                                47 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawImage(gameshop.arrowLeft, 26, 35, 0x10 | 4);
                        graphics.drawImage(gameshop.arrowRight, 139, 35, 0x10 | 4);
                        graphics.drawString(gameshop.empireNames[gameshop.pageIds[gameshop.powerIndex]],
                                86 - bodyFont.stringWidth(gameshop.empireNames[gameshop.pageIds[gameshop.powerIndex]]) / 2,
                                67 + gameshop.yOffset,
                                0x20 | 4);
                        graphics.drawString(gameshop.textTable[144], 22, 84 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString(gameshop.textTable[145], 22, 101 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString(new StringBuffer().append("")
                                .append(gameshop.powerPrices[gameshop.pageIds[gameshop.powerIndex]][0]).toString(),
                                151 - bodyFont.stringWidth(new StringBuffer().append("")
                                .append(gameshop.powerPrices[gameshop.pageIds[gameshop.powerIndex]][0]).toString()),
                                84 + gameshop.yOffset,
                                0x20 | 4);
                        graphics.drawString(new StringBuffer()
                                .append(gameshop.powerHoldings[0][gameshop.pageIds[gameshop.powerIndex]])
                                .append("\u653f\u6743").toString(),
                                153 - bodyFont.stringWidth(new StringBuffer()
                                .append(gameshop.powerHoldings[0][gameshop.pageIds[gameshop.powerIndex]])
                                .append("\u653f\u6743").toString()),
                                101 + gameshop.yOffset, 0x20 | 4);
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
                        // The action highlight moves 17 px per cursorY.
                        graphics.fillRect(121, 104 + gameshop.cursorY * 17 + outer.highlightOffset, 30, 18);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString("\u589e\u8fdb", 121, 119 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString("\u4ea4\u6362", 121, 136 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString("\u60c5\u62a5", 121, 153 + gameshop.yOffset, 0x20 | 4);
                    }
                    if (gameshop.screen == 22 || gameshop.screen == 23) {
                        if (gameshop.fullRedraw) {
                            paintShopScene(graphics);
                        }
                        outer.drawPanel(graphics, 140, 101, -19);
                        // Screen 22 shows textTable[146] and screen 23 textTable[147]. The button below
                        // uses textTable[153] or textTable[154].
                        graphics.drawString(gameshop.textTable[124 + gameshop.screen], 58, 58 + gameshop.yOffset, 0x20 | 4);
                        graphics.setColor(141, 202, 32);
                        // Each digit step moves the cursor 8 px left from x 120.
                        graphics.fillRect(120 - gameshop.cursor * 8, 64 + outer.highlightOffset, 6, 14);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString(gameshop.screen == 22 ? gameshop.textTable[151] : "\u4ea4\u6362\u6570\u91cf", 26,
                                79 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString(new StringBuffer().append(gameshop.amount).append("").toString(),
                                126 - bodyFont.stringWidth(new StringBuffer().append(gameshop.amount).append("")
                                .toString()),
                                80 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString("\u6743", 133, 79 + gameshop.yOffset, 0x20 | 4);
                        for (int i = 0; i <= 2; i++) {
                            graphics.drawLine(122 - i - gameshop.cursor * 8, 60 + i, 122 + i - gameshop.cursor * 8,
                                    60 + i);
                            graphics.drawLine(122 - i - gameshop.cursor * 8, 83 - i, 122 + i - gameshop.cursor * 8,
                                    83 - i);
                            graphics.drawLine(130 - i, 70 - i, 130 - i, 70 + i);
                            graphics.drawLine(90 + i, 70 - i, 90 + i, 70 + i);
                        }
                        graphics.drawString(gameshop.textTable[152], 26, 100 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString("\u5408\u8ba1", 26, 117 + gameshop.yOffset, 0x20 | 4);
                        // Percent of the current price paid or received
                        int rate;
                        // Screen 22 charges 105% of the current price and screen 23 pays 88%.
                        if (gameshop.screen == 22) {
                            graphics.drawString("5%", 108, 101 + gameshop.yOffset, 0x20 | 4);
                            rate = 105;
                        } else {
                            graphics.drawString("12%", 108, 101 + gameshop.yOffset, 0x20 | 4);
                            rate = 88;
                        }
                        // Price times rate is divided by 100 before the quantity is applied, so
                        // each unit is truncated first. Example: price 250 at 105 gives 262 per
                        // unit, and 1048 for four.
                        graphics.drawString(new StringBuffer().append("")
                                .append(outer.formatNumber(gameshop.powerPrices[gameshop.selectedPower][0] * rate / 100
                                * gameshop.amount)).toString(),
                                150 - bodyFont.stringWidth(new StringBuffer().append("")
                                .append(outer.formatNumber(gameshop.powerPrices[gameshop.selectedPower][0] * rate / 100
                                * gameshop.amount)).toString()),
                                117 + gameshop.yOffset, 0x20 | 4);
                        graphics.setColor(141, 202, 32);
                        graphics.fillRect(74, 119 + outer.highlightOffset, 30, 17);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString(gameshop.textTable[131 + gameshop.screen], 74, 136 + gameshop.yOffset,
                                0x20 | 4);
                    }
                    if (gameshop.screen == 24 || gameshop.screen == 33 || gameshop.screen == 34) {
                        if (gameshop.fullRedraw) {
                            paintShopScene(graphics);
                        }
                        outer.drawPanel(graphics, 140, 128, -9);
                        if (gameshop.screen == 24) {
                            graphics.drawString(new StringBuffer().append(gameshop.textTable[155])
                                    .append(gameshop.cursor + 1)
                                    .append("/").append(gameshop.pageCount).toString(), 42, 44 + gameshop.yOffset,
                                    0x20 | 4);
                        }
                        if (gameshop.screen == 33) {
                            graphics.drawString(new StringBuffer().append(gameshop.playerStats[6] + 1)
                                    .append(gameshop.textTable[156]).toString(), 55, 44 + gameshop.yOffset, 0x20 | 4);
                        }
                        if (gameshop.screen == 34) {
                            graphics.drawString(new StringBuffer().append(gameshop.textTable[157])
                                    .append(gameshop.cursor + 1)
                                    .append("/").append(gameshop.pageCount).toString(),
                                    88 - bodyFont.stringWidth(new StringBuffer().append(gameshop.textTable[157])
                                    .append(gameshop.cursor + 1).append("/").append(gameshop.pageCount).toString())
                                    / 2,
                                    44 + gameshop.yOffset, 0x20 | 4);
                        }
                        // The page arrows appear only when there is more than one page.
                        if (gameshop.pageCount > 1) {
                            graphics.drawImage(gameshop.arrowLeft, 22, 30, 0x10 | 4);
                            graphics.drawImage(gameshop.arrowRight, 139, 30, 0x10 | 4);
                        }
                        for (int i = 0; i <= 5; i++) {
                            if (i + gameshop.cursor * 6 <= gameshop.lastLine) {
                                graphics.drawString(gameshop.wrappedLines[i + gameshop.cursor * 6], 28,
                                        64 + 18 * i + gameshop.yOffset, 0x20 | 4);
                            }
                        }
                    }
                    if (gameshop.screen == 25) {
                        if (gameshop.fullRedraw) {
                            paintShopScene(graphics);
                        }
                        outer.drawPanel(graphics, 140, 92, 0);
                        graphics.drawString(new StringBuffer().append("\u6211\u7684\u4ed3\u5e93")
                                .append(gameshop.textTable[70]).toString(), 50, 62 + gameshop.yOffset, 0x20 | 4);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString(new StringBuffer().append("\u6210\u4e3a").append(gameshop.playerStats[6] + 1)
                                .append("\u661f\u7ea7").toString(),
                                88 - bodyFont.stringWidth(new StringBuffer().append("\u6210\u4e3a")
                                .append(gameshop.playerStats[6] + 1).append("\u661f\u7ea7").toString()) / 2,
                                82 + gameshop.yOffset,
                                0x20 | 4);
                        graphics.drawString("\u8d39\u7528", 34, 98 + gameshop.yOffset, 0x20 | 4);
                        // The cost is upgradeCosts[playerStats[6] - 1] times 100000. Example: 3
                        // shows 300000. The star level must be at least 1.
                        graphics.drawString(new StringBuffer().append("")
                                .append(outer.formatNumber(gameshop.upgradeCosts[gameshop.playerStats[6] - 1] * 100000))
                                .toString(),
                                128 - bodyFont.stringWidth(new StringBuffer().append("")
                                .append(outer.formatNumber(gameshop.upgradeCosts[gameshop.playerStats[6] - 1] * 100000))
                                .toString()),
                                98 + gameshop.yOffset, 0x20 | 4);
                        graphics.setColor(141, 202, 32);
                        // Choice 0 highlights the first option and any other value the second.
                        if (gameshop.cursorY == 0) {
                            graphics.fillRect(60, 98 + outer.highlightOffset, 63, 17);
                        } else {
                            graphics.fillRect(60, 115 + outer.highlightOffset, 63, 17);
                        }
                        graphics.setColor(0, 0, 0);
                        graphics.drawString(gameshop.textTable[161], 60, 115 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString(gameshop.textTable[162], 60, 132 + gameshop.yOffset, 0x20 | 4);
                    }
                    if (gameshop.screen == 26) {
                        // Every text row on this page sits 28 px lower. The subtraction at the end
                        // of the block is the only place that undoes the shift.
                        gameshop.yOffset += 28;
                        if (gameshop.fullRedraw) {
                            paintShopScene(graphics);
                        }
                        outer.drawPanel(graphics, 150, 108, 0);
                        graphics.drawString(gameshop.textTable[70], 73, 26 + gameshop.yOffset, 0x20 | 4);
                        graphics.setColor(255, 255, 255);
                        graphics.fillRect(20, 56, 100, 18);
                        graphics.setColor(168, 168, 168);
                        graphics.drawString(gameshop.textTable[302], 54, 47 + gameshop.yOffset, 0x20 | 4);
                        int starWidth = bodyFont.stringWidth("*");
                        for (int i = 0; i < gameshop.playerStats[6]; i++) {
                            graphics.setColor(0, 109, 255);
                            graphics.drawString("*", 54 + i * starWidth, 47 + gameshop.yOffset, 0x20 | 4);
                            graphics.setColor(255, 195, 0);
                            graphics.drawString("*", i * starWidth + 53, 47 + gameshop.yOffset, 0x20 | 4);
                        }
                        graphics.setColor(0, 0, 0);
                        graphics.drawString(new StringBuffer().append(gameshop.playerStats[6]).append("\u661f").toString(),
                                25, 45 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString("\u5e72\u5f97\u597d!!", 58, 63 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString("\u4f60\u5f97\u5230\u4e86\u664b\u5347", 32, 80 + gameshop.yOffset,
                                0x20 | 4);
                        graphics.drawString("\u5723\u7269\u79cd\u7c7b\u53ca\u5723\u575b", 26, 97 + gameshop.yOffset,
                                0x20 | 4);
                        graphics.drawString("\u6570\u91cf\u589e\u52a0\u4e86\u3002", 26, 114 + gameshop.yOffset,
                                0x20 | 4);
                        // Restores yOffset for the screens drawn after this one.
                        gameshop.yOffset -= 28;
                    }
                    if (gameshop.screen == 27) {
                        // Shifts every text row 36 px down for this page. It is undone at the end
                        // of the block.
                        gameshop.yOffset += 36;
                        if (gameshop.fullRedraw) {
                            paintShopScene(graphics);
                        }
                        outer.drawPanel(graphics, 140, 90, 0);
                        graphics.drawString(new StringBuffer().append(gameshop.textTable[169]).append(gameshop.cursor + 1)
                                .append("/").append(gameshop.pageCount).toString(),
                                88 - bodyFont.stringWidth(new StringBuffer().append(gameshop.textTable[169])
                                .append(gameshop.cursor + 1).append("/").append(gameshop.pageCount).toString()) / 2,
                                28 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString(gameshop.empireNames[gameshop.pageIds[gameshop.cursor]],
                                88 - bodyFont.stringWidth(gameshop.empireNames[gameshop.pageIds[gameshop.cursor]]) / 2,
                                45 + gameshop.yOffset,
                                0x20 | 4);
                        graphics.drawImage(gameshop.arrowLeft, 23, 49, 0x10 | 4);
                        graphics.drawImage(gameshop.arrowRight, 147, 49, 0x10 | 4);
                        graphics.drawString(gameshop.textTable[145], 20, 61 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString(gameshop.textTable[170], 20, 79 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString("\u5408\u8ba1", 20, 97 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString(new StringBuffer()
                                .append(gameshop.powerHoldings[0][gameshop.pageIds[gameshop.cursor]])
                                .append("\u653f\u6743").toString(),
                                153 - bodyFont.stringWidth(new StringBuffer()
                                .append(gameshop.powerHoldings[0][gameshop.pageIds[gameshop.cursor]])
                                .append("\u653f\u6743").toString()),
                                61 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString(new StringBuffer().append("")
                                .append(gameshop.powerHoldings[4][gameshop.pageIds[gameshop.cursor]]).append("")
                                .toString(),
                                153 - bodyFont.stringWidth(new StringBuffer().append("")
                                .append(gameshop.powerHoldings[4][gameshop.pageIds[gameshop.cursor]]).append("")
                                .toString()),
                                79 + gameshop.yOffset, 0x20 | 4);
                        // Total equals powerHoldings row 0 times row 4 for the power on this page.
                        graphics.drawString(new StringBuffer().append("")
                                .append(outer.formatNumber(gameshop.powerHoldings[0][gameshop.pageIds[gameshop.cursor]]
                                * gameshop.powerHoldings[4][gameshop.pageIds[gameshop.cursor]])).toString(),
                                153 - bodyFont.stringWidth(new StringBuffer().append("")
                                .append(outer.formatNumber(gameshop.powerHoldings[4][gameshop.pageIds[gameshop.cursor]]
                                * gameshop.powerHoldings[0][gameshop.pageIds[gameshop.cursor]])).toString()),
                                97 + gameshop.yOffset, 0x20 | 4);
                        // Restores yOffset.
                        gameshop.yOffset -= 36;
                    }
                    // Merit and settlement tables
                    if (gameshop.screen == 28 || gameshop.screen == 29) {
                        if (gameshop.fullRedraw) {
                            paintShopScene(graphics);
                        }
                        outer.drawPanel(graphics, 156, 128, -9);
                        if (gameshop.screen == 28) {
                            graphics.drawString("\u672c\u7eaa\u5143\u529f\u52cb\u8868", 43, 44 + gameshop.yOffset,
                                    0x20 | 4);
                        } else {
                            graphics.drawString("\u7ed3\u7b97\u8868", 60, 44 + gameshop.yOffset, 0x20 | 4);
                        }
                        // cursorY 0..3 picks the table page.
                        if (gameshop.cursorY == 0) {
                            graphics.drawString(gameshop.textTable[171], 12, 64 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(gameshop.textTable[172], 17, 81 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(gameshop.textTable[173], 17, 98 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(outer.formatNumber(gameshop.settlementTotals[0]),
                                    153 - bodyFont.stringWidth(outer.formatNumber(gameshop.settlementTotals[0])),
                                    81 + gameshop.yOffset, 0x20 | 4);
                            graphics.setColor(255, 0, 0);
                            graphics.drawString(outer.formatNumber(gameshop.settlementTotals[1]),
                                    153 - bodyFont.stringWidth(outer.formatNumber(gameshop.settlementTotals[1])),
                                    98 + gameshop.yOffset, 0x20 | 4);
                            graphics.setColor(0, 0, 0);
                            graphics.drawString(gameshop.textTable[174], 12, 115 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(gameshop.textTable[172], 17, 133 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(gameshop.textTable[173], 17, 150 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(outer.formatNumber(gameshop.settlementTotals[2]),
                                    153 - bodyFont.stringWidth(outer.formatNumber(gameshop.settlementTotals[2])),
                                    133 + gameshop.yOffset, 0x20 | 4);
                            graphics.setColor(255, 0, 0);
                            graphics.drawString(outer.formatNumber(gameshop.settlementTotals[3]),
                                    153 - bodyFont.stringWidth(outer.formatNumber(gameshop.settlementTotals[3])),
                                    150 + gameshop.yOffset, 0x20 | 4);
                        }
                        if (gameshop.cursorY == 1) {
                            graphics.drawString(gameshop.textTable[175], 12, 64 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(gameshop.textTable[172], 17, 81 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(gameshop.textTable[173], 17, 98 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(outer.formatNumber(gameshop.settlementTotals[4]),
                                    153 - bodyFont.stringWidth(outer.formatNumber(gameshop.settlementTotals[4])),
                                    81 + gameshop.yOffset, 0x20 | 4);
                            graphics.setColor(255, 0, 0);
                            graphics.drawString(outer.formatNumber(gameshop.settlementTotals[5]),
                                    153 - bodyFont.stringWidth(outer.formatNumber(gameshop.settlementTotals[5])),
                                    98 + gameshop.yOffset, 0x20 | 4);
                            graphics.setColor(0, 0, 0);
                            graphics.drawString(gameshop.textTable[176], 12, 121 + gameshop.yOffset, 0x20 | 4);
                            graphics.setColor(255, 0, 0);
                            graphics.drawString(outer.formatNumber(gameshop.settlementTotals[6]),
                                    153 - bodyFont.stringWidth(outer.formatNumber(gameshop.settlementTotals[6])),
                                    136 + gameshop.yOffset, 0x20 | 4);
                        }
                        if (gameshop.cursorY == 2) {
                            graphics.setColor(0, 0, 0);
                            graphics.drawString(gameshop.textTable[177], 14, 64 + gameshop.yOffset, 0x20 | 4);
                            graphics.setColor(255, 0, 0);
                            graphics.drawString(outer.formatNumber(gameshop.settlementTotals[10]),
                                    150 - bodyFont.stringWidth(outer.formatNumber(gameshop.settlementTotals[10])),
                                    81 + gameshop.yOffset, 0x20 | 4);
                            graphics.setColor(0, 0, 0);
                            graphics.drawString(gameshop.textTable[68], 14, 96 + gameshop.yOffset, 0x20 | 4);
                            graphics.setColor(255, 0, 0);
                            if (gameshop.settlementTotals[7] < 0) {
                                graphics.setColor(255, 0, 0);
                            } else {
                                graphics.setColor(0, 0, 0);
                            }
                            graphics.drawString(outer.formatNumber(gameshop.settlementTotals[7]),
                                    150 - bodyFont.stringWidth(outer.formatNumber(gameshop.settlementTotals[7])),
                                    111 + gameshop.yOffset, 0x20 | 4);
                            graphics.setColor(0, 0, 0);
                            graphics.drawString(gameshop.textTable[169], 14, 126 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(outer.formatNumber(gameshop.settlementTotals[8]),
                                    150 - bodyFont.stringWidth(outer.formatNumber(gameshop.settlementTotals[8])),
                                    141 + gameshop.yOffset, 0x20 | 4);
                        }
                        if (gameshop.cursorY == 3) {
                            graphics.setColor(0, 0, 0);
                            graphics.drawString(gameshop.textTable[178], 14, 64 + gameshop.yOffset, 0x20 | 4);
                            graphics.setColor(255, 0, 0);
                            graphics.drawString(outer.formatNumber(gameshop.settlementTotals[9]),
                                    150 - bodyFont.stringWidth(outer.formatNumber(gameshop.settlementTotals[9])),
                                    80 + gameshop.yOffset, 0x20 | 4);
                            graphics.setColor(0, 0, 0);
                            graphics.drawString("\u5408\u8ba1", 14, 96 + gameshop.yOffset, 0x20 | 4);
                            // Total of settlementTotals[0..10]. It is drawn red when negative.
                            int total = gameshop.settlementTotals[0] + gameshop.settlementTotals[1] + gameshop.settlementTotals[2]
                                    + gameshop.settlementTotals[3] + gameshop.settlementTotals[4] + gameshop.settlementTotals[5]
                                    + gameshop.settlementTotals[6] + gameshop.settlementTotals[7] + gameshop.settlementTotals[8]
                                    + gameshop.settlementTotals[9] + gameshop.settlementTotals[10];
                            if (total < 0) {
                                graphics.setColor(255, 0, 0);
                            } else {
                                graphics.setColor(0, 0, 0);
                            }
                            graphics.drawString(outer.formatNumber(total), 150 - bodyFont.stringWidth(outer.formatNumber(total)),
                                    112 + gameshop.yOffset, 0x20 | 4);
                        }
                        graphics.setColor(0, 0, 0);
                        for (int i = 0; i <= 2; i++) {
                            graphics.drawLine(157 - i, 50 + i, 157 + i, 50 + i);
                            graphics.drawLine(157 - i, 152 - i, 157 + i, 152 - i);
                        }
                        graphics.setColor(168, 205, 255);
                        // The thumb sits 26 px lower per page for choices 0..2 and is pinned at y
                        // 124 for choice 3.
                        if (gameshop.cursorY <= 2) {
                            graphics.fillRect(155, 55 + 26 * gameshop.cursorY, 5, 23);
                        } else {
                            graphics.fillRect(155, 124, 5, 23);
                        }
                    }
                    if (gameshop.screen == 31) {
                        // Collect the items available at the next star level, best first
                        int count = 0;
                        // Collects into itemData[17] every item whose itemData[16] does not exceed
                        // the next star level. This is rebuilt on every paint.
                        for (int n = 0; n < gameshop.productCount; n++) {
                            if (gameshop.itemData[16][n] <= gameshop.playerStats[6] + 1) {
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
                            paintShopScene(graphics);
                        }
                        outer.drawPanel(graphics, 140, 130, -9);
                        graphics.drawString(gameshop.textTable[179], 58, 43 + gameshop.yOffset, 0x20 | 4);
                        graphics.drawString(gameshop.textTable[180], 39, 64 + gameshop.yOffset, 0x20 | 4);
                        // Five rows are always drawn, so at least five items must qualify.
                        for (int n = 0; n <= 4; n++) {
                            graphics.drawString(new StringBuffer().append(n + 1).append(".")
                                    .append(gameshop.itemNames[gameshop.itemData[17][n]]).toString(), 36,
                                    81 + 18 * n + gameshop.yOffset,
                                    0x20 | 4);
                        }
                    }
                    if (gameshop.screen == 32) {
                        // Text on this page sits 31 px lower, undone at the end. offsetX and
                        // offsetY move the shapes by the same kind of amount.
                        gameshop.yOffset += 31;
                        int offsetX = 27;
                        int offsetY = 31;
                        if (gameshop.fullRedraw) {
                            paintShopScene(graphics);
                        }
                        outer.drawPanel(graphics, 140, 125, 0);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString(gameshop.textTable[181], 45 + offsetX, 16 + gameshop.yOffset, 0x20 | 4);
                        // Five lines per page while cursor is below pageCount. Example:
                        // lastLine 7 gives text pages 0 and 1, then the picture page 2.
                        if (gameshop.cursor < gameshop.pageCount) {
                            for (int n = 0; n < 5; n++) {
                                if (n + gameshop.cursor * 5 <= gameshop.lastLine) {
                                    graphics.drawString(gameshop.wrappedLines[n + gameshop.cursor * 5], 35,
                                            35 + 17 * n + gameshop.yOffset, 0x20 | 4);
                                }
                            }
                        }
                        // Last page: crowd picture
                        if (gameshop.cursor == gameshop.pageCount) {
                            // The page at cursor == pageCount is an extra last page with the
                            // crowd picture.
                            graphics.drawString(gameshop.textTable[182], 42 + offsetX, 32 + gameshop.yOffset, 0x20 | 4);
                            graphics.drawString(gameshop.textTable[183], 39 + offsetX, 101 + gameshop.yOffset, 0x20 | 4);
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
                        // Text pages use textTable[184] with a bobbing highlight. The last page uses
                        // textTable[185] and keeps its highlight still.
                        if (gameshop.cursor < gameshop.pageCount) {
                            graphics.fillRect(48 + offsetX, 101 + outer.highlightOffset + offsetY, 31, 18);
                            graphics.setColor(0, 0, 0);
                            graphics.drawString(gameshop.textTable[184], 48 + offsetX, 118 + gameshop.yOffset, 0x20 | 4);
                        } else {
                            graphics.fillRect(48 + offsetX, 101 + offsetY, 31, 18);
                            graphics.setColor(0, 0, 0);
                            graphics.drawString(gameshop.textTable[185], 48 + offsetX, 118 + gameshop.yOffset, 0x20 | 4);
                        }
                        gameshop.yOffset -= 31;
                    }
                    if (gameshop.screen == 35) {
                        if (gameshop.fullRedraw) {
                            paintShopScene(graphics);
                        }
                        outer.drawPanel(graphics, 140, 137, 0);
                        graphics.drawString("\u5723\u7269\u4fe1\u606f\u66f4\u65b0",
                                88 - bodyFont.stringWidth("\u5723\u7269\u4fe1\u606f\u66f4\u65b0") / 2,
                                40 + gameshop.yOffset,
                                0x20 | 4);
                        // Up to six lines, stopping at lastLine.
                        for (int i = 0; i <= 5; i++) {
                            if (i <= gameshop.lastLine) {
                                graphics.drawString(gameshop.wrappedLines[i], 28, 59 + 17 * i + gameshop.yOffset, 0x20 | 4);
                            }
                        }
                        graphics.setColor(141, 202, 32);
                        graphics.fillRect(88 - bodyFont.stringWidth("\u786e\u5b9a") / 2,
                                153 + outer.highlightOffset + gameshop.yOffset - 15,
                                31, 17);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString("\u786e\u5b9a", 88 - bodyFont.stringWidth("\u786e\u5b9a") / 2,
                                157 + gameshop.yOffset, 0x20 | 4);
                    }
                    // Soft key labels
                    graphics.drawImage(gameshop.softkeyBarImage, 0, 204, 0x20 | 4);
                    // The right label ends at x 171 and the left one starts at x 5.
                    graphics.setColor(0);
                    graphics.drawString(outer.rightCommand.getLabel(), 171, 202, 0x20 | 8);
                    // The left label is left out when it equals this fixed label.
                    if (!outer.leftCommand.getLabel().equals("\u9000\u51fa")) {
                        graphics.drawString(outer.leftCommand.getLabel(), 5, 202, 0x20 | 4);
                    }
                    // Exit screen
                    if (gameshop.screen == 300) {
                        graphics.drawImage(gameshop.titleImage, 0, 0, 0x10 | 4);
                        outer.drawPanel(graphics, 140, 110, 0);
                        graphics.drawString("\u9000\u51fa\u6e38\u620f", 60, 37, 0x10 | 4);
                        graphics.drawString("\u611f\u8c22\u4f7f\u7528\u793a\u4f8b\u6e38\u620f", 20, 60, 0x10 | 4);
                        graphics.drawString("\u4ea7\u54c1\uff0c\u66f4\u591a\u7cbe\u5f69\u6e38", 20, 78, 0x10 | 4);
                        graphics.drawString("\u620f\u8bf7\u8bbf\u95ee\u516c\u53f8\u7f51\u7ad9", 20, 96, 0x10 | 4);
                        graphics.drawString("www.studio.example", 20, 114, 0x10 | 4);
                        graphics.setColor(141, 202, 32);
                        // cursor 0 or 1 moves the highlight between two spots 75 px apart.
                        graphics.fillRect(35 + gameshop.cursor * 75, 132, 31, 17);
                        graphics.setColor(0, 0, 0);
                        graphics.drawString("\u9000\u51fa", 35, 133, 0x10 | 4);
                    }
                }
                // Cleared only after a frame finishes without an exception. The name entry return
                // skips it as well.
                gameshop.playerStats[30] = 0;
            } catch (Exception e) {}
            // This runs after a normal pass and after a swallowed exception alike, so a fullRedraw
            // request lasts exactly one paint. Every paintShopScene and paintItemList call gated by the
            // flag therefore fires once. The early return from name entry skips this line, so the
            // flag stays set until a later paint gets here.
            if (gameshop.fullRedraw) {
                gameshop.fullRedraw = false;
            }
        }

      public void paintShopScene(Graphics graphics) {
         // A new 176x91 off-screen image is made on every paint. The gems at slots 0-2 and 8-11 go
         // into it before it is copied to the screen.
         gameshop.sceneCache = Image.createImage(176, 91);
         this.sceneGraphics = gameshop.sceneCache.getGraphics();
         this.sceneGraphics.drawImage(gameshop.bgImage, 0, 5, 4 | 16);

         int i;
         for(i = 0; i <= 2; ++i) {
            if(gameshop.slotFacility[i] >= 0) {
               this.sceneGraphics.drawImage(gameshop.facilityImages[gameshop.slotFacility[i]], gameshop.entityX[i] + 40 + (i - 1) * 8, gameshop.entityY[i] + (i - 1) * 5, 4 | 16);
               System.out.println("3829");
            }
         }

         for(i = 11; i >= 8; --i) {
            if(gameshop.slotFacility[i] >= 0) {
               this.sceneGraphics.drawImage(gameshop.facilityImages[gameshop.slotFacility[i]], gameshop.slotX[i] - 2, gameshop.slotY[i] - 32, 4 | 16);
               System.out.println("3838");
            }
         }

         graphics.drawImage(gameshop.sceneCache, 0, 0, 4 | 16);
         graphics.drawImage(gameshop.floorImage, 0, 97, 4 | 16);

         // sort the first 15 draw slots by their y position
         int k;
         // Exchange sort, ascending, so lower entries are painted first and end up behind the
         // nearer ones.
         for(i = 0; i <= 14; ++i) {
            for(k = i + 1; k <= 14; ++k) {
               if(gameshop.entityY[gameshop.drawOrder[i]] > gameshop.entityY[gameshop.drawOrder[k]]) {
                  int tmp = gameshop.drawOrder[k];
                  gameshop.drawOrder[k] = gameshop.drawOrder[i];
                  gameshop.drawOrder[i] = tmp;
               }
            }
         }

         for(i = 0; i <= 14; ++i) {
            if(gameshop.drawOrder[i] <= 13) {
               if(gameshop.slotFacility[gameshop.drawOrder[i]] >= 0) {
                  int x = 0;
                  int y = 0;
                  // Slots 8 to 11 are shifted 3 pixels right and down from their stored point.
                  if(gameshop.drawOrder[i] > 7 && gameshop.drawOrder[i] < 12) {
                     x = gameshop.slotX[gameshop.drawOrder[i]] + 3;
                     y = gameshop.slotY[gameshop.drawOrder[i]] + 3;
                  } else {
                     x = gameshop.slotX[gameshop.drawOrder[i]];
                     y = gameshop.slotY[gameshop.drawOrder[i]];
                  }

                  // The anchor is bottom-left, so y+15 puts the sprite's feet 15 pixels below its
                  // stored point.
                  graphics.drawImage(gameshop.facilityImages[gameshop.slotFacility[gameshop.drawOrder[i]]], x, y + 15, 32 | 4);
                  System.out.println("3868");
               }
            } else if(gameshop.drawOrder[i] >= 14 && gameshop.entityX[gameshop.drawOrder[i]] >= 0 && gameshop.entityX[gameshop.drawOrder[i]] <= 114 && gameshop.entityY[gameshop.drawOrder[i]] >= 0 && gameshop.entityY[gameshop.drawOrder[i]] <= 109) {
               // Ids from 14 up are tiles: their frame comes from customerData rows 11 and 7 at
               // column id-14. They are drawn only inside 0..114 by 0..109, scaled by 120/77 and
               // 130/85, so 77,85 lands at 120,130 and the largest accepted point maps to 177,166.
               graphics.drawImage(gameshop.customerSprites[gameshop.customerData[11][gameshop.drawOrder[i] - 14]][gameshop.customerData[7][gameshop.drawOrder[i] - 14]], gameshop.entityX[gameshop.drawOrder[i]] * 120 / 77, gameshop.entityY[gameshop.drawOrder[i]] * 130 / 85, 16 | 4);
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
                  if(gameshop.noticeTimers[0] > 0) {
                     graphics.drawString(gameshop.noticeTexts[0], 169 - this.bodyFont.stringWidth(gameshop.noticeTexts[0]) + gameshop.colX[i], 42 + gameshop.dirY[i] + gameshop.yOffset, 32 | 4);
                  }

                  if(gameshop.noticeTimers[2] > 0) {
                     graphics.drawString(gameshop.noticeTexts[2], 169 - this.bodyFont.stringWidth(gameshop.noticeTexts[2]) + gameshop.colX[i], 60 + gameshop.dirY[i] + gameshop.yOffset, 32 | 4);
                  }

                  if(gameshop.noticeTimers[1] > 0) {
                     graphics.drawString(gameshop.noticeTexts[1], 2 + gameshop.colX[i], 180 + gameshop.dirY[i] + gameshop.yOffset - 8, 32 | 4);
                  }
               }
            }

         } else {
            graphics.setColor(255, 0, 0);
            graphics.drawImage(gameshop.slotMarker, gameshop.slotX[gameshop.selectedSlot] - 8, gameshop.slotY[gameshop.selectedSlot] + 15, 32 | 4);
         }
      }

      /**
       * The empty body means commands removed through this canvas stay attached.
       */
      public void removeCommand(Command command) {
      }

      public void showNotify() {
         gameshop.fullRedraw = true;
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
         if(gameshop.listMode == 1) {
            graphics.setColor(168, 205, 255);
         } else {
            graphics.setColor(168, 255, 205);
         }

         graphics.fillRect(12, 29, 150, 19);
         graphics.setColor(0, 0, 0);
         graphics.drawString(gameshop.textTable[49 + gameshop.listMode], 50, 47 + gameshop.yOffset, 32 | 4);
         graphics.drawImage(gameshop.arrowRight, 143, 33, 16 | 4);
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
            if(gameshop.listTop + 5 >= gameshop.playerStats[24] - 1) {
               graphics.fillRect(13, 130 - 74 / (gameshop.playerStats[24] - 5), 5, 10 + 74 / (gameshop.playerStats[24] - 5));
            } else {
               graphics.fillRect(13, 59 + 74 / (gameshop.playerStats[24] - 5) * gameshop.listTop, 5, 10 + 74 / (gameshop.playerStats[24] - 5));
            }
         } else {
            graphics.fillRect(13, 55, 5, 94);
         }

         graphics.setColor(10, 36, 106);
         // 99 ends the list. It gets a fixed 66-pixel highlight and the text in textTable[63].
         // Negative entries are skipped. Without a 99, itemList must hold listTop+6 entries.
         if(gameshop.itemList[gameshop.listTop + gameshop.selectedRow] == 99) {
            graphics.fillRect(23, 64 + gameshop.selectedRow * 17 - 12, 66, 14);
         } else if(gameshop.itemList[gameshop.listTop + gameshop.selectedRow] >= 0) {
            graphics.fillRect(23, 64 + gameshop.selectedRow * 17 - 12, this.bodyFont.stringWidth(gameshop.itemNames[gameshop.itemList[gameshop.listTop + gameshop.selectedRow]]), 14);
         }

         graphics.setColor(0, 0, 0);

         // Six rows are shown, 17 pixels apart, starting at listTop.
         for(i = 0; i <= 5; ++i) {
            if(gameshop.itemList[gameshop.listTop + i] >= 0) {
               if(gameshop.itemList[gameshop.listTop + i] == 99) {
                  graphics.drawString(gameshop.textTable[63], 23, 70 + i * 17 + gameshop.yOffset, 32 | 4);
                  break;
               }

               graphics.setColor(0, 0, 0);
               graphics.drawString(gameshop.itemNames[gameshop.itemList[gameshop.listTop + i]], 23, 68 + i * 17 + gameshop.yOffset, 32 | 4);
            }
         }

         graphics.setColor(255, 255, 255);
         graphics.fillRect(126, 48, 37, 107);
         graphics.setColor(0, 0, 0);

         for(i = 0; i <= 5; ++i) {
            if(gameshop.itemList[gameshop.listTop + i] >= 0) {
               if(gameshop.itemList[gameshop.listTop + i] == 99) {
                  return;
               }

               graphics.setColor(255, 219, 0);
               // An odd alert level puts a yellow box behind the count.
               if(gameshop.saleMarks[gameshop.listTop + i] % 2 == 1) {
                  graphics.fillRect(133, 55 + i * 17, 25, 12);
               }

               graphics.setColor(0, 0, 0);
               // Count row 1 for listMode 1 and row 10 for listMode 2, centred on x 140.
               graphics.drawString(gameshop.itemData[1 + gameshop.listMode * 9 - 9][gameshop.itemList[gameshop.listTop + i]] + "", 140 - this.bodyFont.stringWidth(gameshop.itemData[1 + gameshop.listMode * 9 - 9][gameshop.itemList[gameshop.listTop + i]] + "") / 2, 67 + i * 17 + gameshop.yOffset, 32 | 4);
               // Saves the level shown in visible row i. Rows after the 99 marker keep their old
               // value because of the return above.
               gameshop.drawnSaleMarks[i] = gameshop.saleMarks[gameshop.listTop + i];
            }
         }

      }

    /**
     * Timer task driving the game. Each run paints first and then advances the simulation by at
     * most one step.
     */
    public class GameTimerTask extends TimerTask
    {
      GameCanvas canvas;

      GameTimerTask(GameCanvas canvas)
      {
        this.canvas = canvas;
      }

      /**
       * serviceRepaints blocks until the pending paint finishes, so drawing never overlaps the
       * state changes below.
       */
      public void run()
      {
        this.canvas.repaint();
        this.canvas.serviceRepaints();
        // Start-up block. It sets commandsEnabled at its end, so it runs once while
        // commandsEnabled stays true. On the first run, both time checks pass, so the first
        // measured interval is about 0 ms.
        if ((gameshop.this.elapsedMillis < 35000L) && (!gameshop.this.commandsEnabled))
        {
          if (gameshop.this.startCount == 0)
          {
            gameshop.this.lastTickMs = System.currentTimeMillis();
            gameshop.this.startCount += 1;
          }

          if (gameshop.this.startCount > 0)
          {
            gameshop.this.startCount += 1;
            gameshop.this.currentTime = System.currentTimeMillis();
            gameshop.this.elapsedMs = (gameshop.this.currentTime - gameshop.this.lastTickMs);
            gameshop.this.lastTickMs = gameshop.this.currentTime;
            gameshop.this.elapsedMillis += gameshop.this.elapsedMs;
          }

          gameshop.nextScreen = 17;
          gameshop.messageId = 0;
          gameshop.paused = 0;
          gameshop.listMode = 0;
          gameshop.menuTab = 0;
          gameshop.menuItem = 0;

          gameshop.screen = 17;

          gameshop.beaconCount = 0;
          gameshop.yesNoChoice = 0;
          gameshop.lastScreen = 17;
          gameshop.bonus = 0;
          gameshop.reportPage = 0;
          gameshop.chartType = 0;
          gameshop.messageTimer = 0;

          gameshop.this.exitRequested = true;

          if ((gameshop.cursorY != 0) && (gameshop.this.exitRequested))
          {
            gameshop.cursorY = 0;
            gameshop.this.exitRequested = false;
          }

          gameshop.this.keysEnabled = true;
          gameshop.this.commandsEnabled = true;

          gameshop.titlePhase = 3;
          this.canvas.repaint();
        }

        // The whole simulation is gated on gameReady being 1 or more. Time passes only on screen 0
        // while not paused.
        if (gameshop.gameReady >= 1)
        {
          try
          {
            gameshop.speedTick += 1;
            // Mode 0 advances the simulation every timer tick, and mode 1 every second tick.
            if (((gameshop.speedMode == 0) && (gameshop.speedTick >= 1))
              || ((gameshop.speedMode == 1) && (gameshop.speedTick >= 2)))
            {
              gameshop.speedTick = 0;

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
                        for (int i = 0; i < gameshop.productCount; i++)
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
                              gameshop.this.addMerit(-(gameshop.itemData[13][i] - gameshop.itemData[22][i] * gameshop.itemData[18][i]) * amount, gameshop.itemData[11][i] + 1);
                              // itemData[3] = 2 means delivery after two morning countdowns.
                              // itemData[4] holds the ordered quantity.
                              gameshop.itemData[3][i] = 2; gameshop.itemData[4][i] = amount;
                              gameshop.noticeTimers[1] = 6; gameshop.noticeTexts[1] = gameshop.textTable[186];
                            }
                          }
                        }
                      }
                      if (gameshop.playerStats[3] == 6) {
                        for (int i = 0; i < gameshop.productCount; i += 1)
                        {
                          if (gameshop.itemData[9][i] == 0)
                          {
                            // Items without itemData[9] lose any pending order, and it is refunded
                            // at the current unit cost.
                            if (gameshop.itemData[3][i] > 0) {
                              gameshop.itemData[3][i] = 0;
                              gameshop.this.addMerit(gameshop.itemData[4][i] * (gameshop.itemData[13][i] - gameshop.itemData[22][i] * gameshop.itemData[18][i]), gameshop.itemData[11][i] + 1);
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
                                stock += gameshop.itemData[1][gameshop.itemList[k]];
                              }
                              int accepted = gameshop.itemData[4][i];
                              // Total stock across all shelves is capped at shelfCapacity. Example: a
                              // cap of 200, 180 on shelves and a delivery of 30 accept 20 units
                              // and refund 10.
                              if (stock + gameshop.itemData[4][i] > gameshop.shelfCapacity) {
                                accepted = gameshop.shelfCapacity - stock;
                                overflow = gameshop.itemData[4][i] - accepted;
                              }
                              if (accepted > 0)
                              {
                                gameshop.itemData[1][i] += accepted;
                                gameshop.noticeTimers[1] = 6; gameshop.noticeTexts[1] = gameshop.textTable[187];
                              }
                              if (overflow > 0) {
                                gameshop.this.addMerit(overflow * (gameshop.itemData[13][i] - gameshop.itemData[22][i] * gameshop.itemData[18][i]), gameshop.itemData[11][i] + 1);
                                gameshop.noticeTimers[1] = 8; gameshop.noticeTexts[1] = gameshop.textTable[188];
                              }
                            }
                          }

                          if (gameshop.itemData[5][i] > 0) {
                            gameshop.itemData[5][i] -= 1;
                          }
                        }

                        for (int i = 0; i < gameshop.productCount; i += 1) {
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

                        gameshop.this.refresh(2);
                      }
                      // Share prices move during trading hours
                      if ((gameshop.playerStats[3] >= 9) && (gameshop.playerStats[3] <= 15)) {
                        for (int i = 0; i < gameshop.powerCount; i++) {
                          // A new trend is drawn every 26 trading hours. The roll gives trend 0
                          // with 2 in 8 chance, trends 1 and 3 with 2 in 8 each, and trends 2 and
                          // 4 with 1 in 8 each.
                          gameshop.powerHoldings[3][i] += 1;
                          if (gameshop.powerHoldings[3][i] > 25) {
                            gameshop.powerHoldings[3][i] = 0;
                            int trend = Math.abs(gameshop.random.nextInt() % 8);
                            if (trend <= 1) {
                              gameshop.powerHoldings[2][i] = 0;
                            }
                            if ((trend == 2) || (trend == 3)) {
                              gameshop.powerHoldings[2][i] = 1;
                            }
                            if ((trend == 4) || (trend == 5)) {
                              gameshop.powerHoldings[2][i] = 3;
                            }
                            if (trend == 6) {
                              gameshop.powerHoldings[2][i] = 2;
                            }
                            if (trend == 7) {
                              gameshop.powerHoldings[2][i] = 4;
                            }
                            // These bounds override the roll. At 165% of the reference price
                            // powerHoldings[5], trend 6 applies; at 65%, trend 5. Example: a reference
                            // of 1000 gives bounds of 1650 and 650.
                            if (gameshop.powerPrices[i][0] >= gameshop.powerHoldings[5][i] * 165 / 100) {
                              gameshop.powerHoldings[2][i] = 6;
                            }
                            if (gameshop.powerPrices[i][0] <= gameshop.powerHoldings[5][i] * 65 / 100) {
                              gameshop.powerHoldings[2][i] = 5;
                            }
                          }
                          // Hourly price factors: trend 0 gives 97-103%, 1 gives 97-104%, 2 gives
                          // 97-105%, 3 gives 97-102%, 4 gives 97-101%, 5 gives 99-103% and 6 gives
                          // 96-100%. Example: 150 * 97 / 100 truncates to 145.
                          if (gameshop.powerHoldings[2][i] == 0) {
                            gameshop.powerPrices[i][0] = gameshop.powerPrices[i][0] * (97 + Math.abs(gameshop.random.nextInt() % 7)) / 100;
                          }
                          if (gameshop.powerHoldings[2][i] == 1) {
                            gameshop.powerPrices[i][0] = gameshop.powerPrices[i][0] * (97 + Math.abs(gameshop.random.nextInt() % 8)) / 100;
                          }
                          if (gameshop.powerHoldings[2][i] == 2) {
                            gameshop.powerPrices[i][0] = gameshop.powerPrices[i][0] * (97 + Math.abs(gameshop.random.nextInt() % 9)) / 100;
                          }
                          if (gameshop.powerHoldings[2][i] == 3) {
                            gameshop.powerPrices[i][0] = gameshop.powerPrices[i][0] * (97 + Math.abs(gameshop.random.nextInt() % 6)) / 100;
                          }
                          if (gameshop.powerHoldings[2][i] == 4) {
                            gameshop.powerPrices[i][0] = gameshop.powerPrices[i][0] * (97 + Math.abs(gameshop.random.nextInt() % 5)) / 100;
                          }
                          if (gameshop.powerHoldings[2][i] == 5) {
                            gameshop.powerPrices[i][0] = gameshop.powerPrices[i][0] * (99 + Math.abs(gameshop.random.nextInt() % 5)) / 100;
                          }
                          if (gameshop.powerHoldings[2][i] == 6) {
                            gameshop.powerPrices[i][0] = gameshop.powerPrices[i][0] * (96 + Math.abs(gameshop.random.nextInt() % 5)) / 100;
                          }
                          // Prices never drop below 100 here.
                          if (gameshop.powerPrices[i][0] < 100) {
                            gameshop.powerPrices[i][0] = 100;
                          }
                        }
                      }
                      // Fixed calendar events. The hour matches for only one clock step, so each
                      // fires once on its date. Code 1 is limited to year 1.
                      if ((gameshop.playerStats[0] == 1) && (gameshop.playerStats[1] == 4) && (gameshop.playerStats[2] == 1) && (gameshop.playerStats[3] == 12)) {
                        gameshop.this.queueEvent(1, 0);
                      }
                      if ((gameshop.playerStats[1] == 3) && (gameshop.playerStats[2] == 4) && (gameshop.playerStats[3] == 23)) {
                        gameshop.this.queueEvent(4, 0);
                      }
                      if (((gameshop.playerStats[1] == 6) || (gameshop.playerStats[1] == 12)) && (gameshop.playerStats[2] == 3) && (gameshop.playerStats[3] == 18)) {
                        gameshop.this.queueEvent(2, 0);
                      }
                      if ((((gameshop.playerStats[1] == 7) && (gameshop.playerStats[2] == 2)) || ((gameshop.playerStats[1] == 12) && (gameshop.playerStats[2] == 2))) && (gameshop.playerStats[3] == 7)) {
                        gameshop.this.queueEvent(14, 0);
                      }
                      // Level-up checks against playerStats[6] (levels 1 to 4). They use shelf
                      // count (playerStats[24] - 1), stock, reputation/10, playerStats[12], shares
                      // and cash.
                      if (((gameshop.playerStats[3] == 9) || (gameshop.playerStats[3] == 20)) && (gameshop.playerStats[6] < 5) && (gameshop.playerStats[7] == 0)) {
                        int shares = 0;
                        for (int k = 0; k < gameshop.powerCount; k++) {
                          shares += gameshop.powerHoldings[0][k];
                        }
                        int stock = 0;
                        for (int k = 0; k < gameshop.playerStats[24] - 1; k++) {
                          stock += gameshop.itemData[1][gameshop.itemList[k]];
                        }
                        if ((gameshop.playerStats[6] == 1) && (stock >= 120) && (gameshop.playerStats[5] >= 800000)) {
                          gameshop.this.queueEvent(3, 0);
                        }
                        if ((gameshop.playerStats[6] == 2) && (gameshop.playerStats[24] - 1 >= 5) && (gameshop.playerStats[12] >= 30) && (gameshop.playerStats[5] >= 2500000)) {
                          gameshop.this.queueEvent(3, 0);
                        }
                        if ((gameshop.playerStats[6] == 3) && (gameshop.playerStats[24] - 1 >= 6) && (gameshop.playerStats[12] >= 45) && (gameshop.playerStats[9] / 10 >= 45) && (shares > 1000) && (gameshop.playerStats[5] >= 3500000)) {
                          gameshop.this.queueEvent(3, 0);
                        }
                        if ((gameshop.playerStats[6] == 4) && (gameshop.playerStats[24] - 1 >= 8) && (gameshop.playerStats[12] >= 60) && (gameshop.playerStats[9] / 10 >= 60) && (shares > 2000) && (gameshop.playerStats[5] >= 5500000)) {
                          gameshop.this.queueEvent(3, 0);
                        }
                      }
                      if ((gameshop.playerStats[3] == 9) && (gameshop.playerStats[20] > 0)) {
                        gameshop.playerStats[20] -= 1;
                        if (gameshop.playerStats[20] == 0) {
                          gameshop.this.queueEvent(13, 0);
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
                          gameshop.pageCount = 0;
                          for (int i = 0; i < gameshop.productCount; i++) {
                            if ((gameshop.itemData[16][i] <= gameshop.playerStats[6]) || ((gameshop.itemData[16][i] <= gameshop.playerStats[6] + 1) && (Math.abs(gameshop.random.nextInt() % 2) == 0))) {
                              gameshop.pageIds[(gameshop.pageCount++)] = i;
                            }
                          }
                          gameshop.playerStats[19] = gameshop.pageIds[Math.abs(gameshop.random.nextInt() % gameshop.pageCount)];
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
                          if (gameshop.powerHoldings[0][gameshop.itemData[14][gameshop.playerStats[19]]] >= 100) {
                            gameshop.this.queueEvent(12, 0);
                          }
                        }
                      }
                      if ((gameshop.playerStats[3] == 14) && (gameshop.eventCooldowns[0] == 0)) {
                        // First marks any empty shelf with 1, then sums the stock if none is empty
                        int stock = 0;
                        for (int k = 0; k < gameshop.playerStats[24] - 1; k++) {
                          if (gameshop.itemData[1][gameshop.itemList[k]] == 0) {
                            stock = 1;
                          }
                        }
                        if (stock == 0) {
                          for (int k = 0; k < gameshop.playerStats[24] - 1; k++) {
                            stock += gameshop.itemData[1][gameshop.itemList[k]];
                          }
                          if (stock >= 200) {
                            gameshop.this.queueEvent(7, 0);
                          }
                        }
                      }
                      if ((gameshop.playerStats[3] == 14) && (gameshop.eventCooldowns[1] == 0) && (gameshop.itemData[1][15] > 0)) {
                        gameshop.this.queueEvent(8, 0);
                      }
                      if ((gameshop.playerStats[3] == 14) && (gameshop.eventCooldowns[2] == 0)) {
                        int empty = 0;
                        for (int k = 0; k < gameshop.playerStats[24] - 1; k++) {
                          if (gameshop.itemData[1][gameshop.itemList[k]] == 0) {
                            empty++;
                          }
                        }
                        // More than a third of shelves empty plus a 50% roll. Example: with 7
                        // shelves, 3 empty qualifies and 2 empty does not.
                        if ((gameshop.playerStats[24] - 1 > 0) && (empty * 3 > gameshop.playerStats[24] - 1) && (Math.abs(gameshop.random.nextInt() % 10) <= 4)) {
                          gameshop.this.queueEvent(9, 0);
                        }
                      }
                      // Code 10 is passed once for every company with at least 1000 shares, with
                      // the company index.
                      if ((gameshop.playerStats[3] == 14) && (gameshop.eventCooldowns[3] == 0)) {
                        for (int i = 0; i < gameshop.powerCount; i++) {
                          if (gameshop.powerHoldings[0][i] >= 1000) {
                            gameshop.this.queueEvent(10, i);
                          }
                        }
                      }
                      if ((gameshop.playerStats[3] == 14) && (gameshop.eventCooldowns[4] == 0) && (gameshop.facilitySlotCounts[9] >= 1)) {
                        gameshop.this.queueEvent(11, 0);
                      }
                      // For playerStats[15] days, the afternoon enables one bulk-buy attempt.
                      // playerStats[16] is cleared at the day rollover or when used.
                      if ((gameshop.playerStats[3] == 14) && (gameshop.playerStats[15] > 0)) {
                        gameshop.playerStats[15] -= 1;
                        gameshop.playerStats[16] = 1;
                      }
                      if (gameshop.playerStats[3] == 18) {
                        for (int i = 0; i < gameshop.productCount; i++) {
                          if (gameshop.itemData[20][i] + gameshop.itemData[21][i] * gameshop.itemData[18][i] <= gameshop.itemData[19][i]) {
                            gameshop.this.queueEvent(18, i);
                          }
                        }
                      }
                      if ((gameshop.playerStats[3] == 8) && (gameshop.eventCooldowns[5] == 0) && (gameshop.playerStats[6] >= 3) && (Math.abs(gameshop.random.nextInt() % 15) == 0)) {
                        gameshop.this.queueEvent(15, 0);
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
                        gameshop.eraEarnings[2 - i] = gameshop.eraEarnings[1 - i];
                      }
                      gameshop.eraEarnings[2 - i] = 0;
                      int k;
                      for (k = 0; k < 11; k++) {
                        gameshop.chartData[0][11 - k] = gameshop.chartData[0][10 - k];
                      }
                      // After the loop k is 11, so slot 0 is cleared. The same pattern holds for
                      // the month and year rows.
                      gameshop.chartData[0][11 - k] = 0;
                      // Price history shifts into slots 1..10. Slot 0 keeps the current price,
                      // which is not cleared.
                      for (int u = 0; u < gameshop.powerCount; u++) {
                        for (int h = 0; h < 10; h++) {
                          gameshop.powerPrices[u][10 - h] = gameshop.powerPrices[u][9 - h];
                        }
                      }
                      // Daily countdown for event entityX. Values of -1 stay as they are.
                      for (int b = 0; b < gameshop.eventCooldowns.length; b++) {
                        if (gameshop.eventCooldowns[b] > 0) {
                          gameshop.eventCooldowns[b] -= 1;
                        }
                      }
                      // On day 2, playerStats[11] is set to 20 and rises by 12 for each flagged
                      // missionData entry that is paid for. Example: two entries give 44.
                      if (gameshop.playerStats[2] == 2) {
                        gameshop.playerStats[11] = 20;
                        for (int p = 0; p < 6; p++) {
                          if ((gameshop.missionData[2][p] == 1) && (gameshop.playerStats[5] >= gameshop.missionData[0][p] * 10000)) {
                            gameshop.this.addMerit(-gameshop.missionData[0][p] * 10000, 9);
                            gameshop.playerStats[11] += 12;
                            gameshop.noticeTimers[1] = 10;
                            gameshop.noticeTexts[1] = gameshop.textTable[189];
                          }
                        }
                      }
                      // A new month begins
                      if (gameshop.playerStats[2] >= 5) {
                        gameshop.playerStats[2] = 1;
                        gameshop.playerStats[1] += 1;
                        for (int u = 0; u < gameshop.productCount; u++) {
                          gameshop.itemData[10][u] = 0;
                        }
                        int m;
                        for (m = 0; m < 11; m++) {
                          gameshop.chartData[1][11 - m] = gameshop.chartData[1][10 - m];
                        }
                        gameshop.chartData[1][11 - m] = 0;
                        for (int e = 0; e < 14; e++) {
                          // Negative entries in slotFacility are empty slots and cost nothing.
                          if (gameshop.slotFacility[e] >= 0) {
                            gameshop.this.addMerit(-gameshop.facilityData[1][gameshop.slotFacility[e]], 10);
                            gameshop.noticeTimers[1] = 10;
                            gameshop.noticeTexts[1] = gameshop.textTable[190];
                          }
                        }
                        gameshop.this.refresh(1);
                        // A new year begins
                        if (gameshop.playerStats[1] >= 13) {
                          int y;
                          for (y = 0; y < 11; y++) {
                            gameshop.chartData[2][11 - y] = gameshop.chartData[2][10 - y];
                          }
                          gameshop.chartData[2][11 - y] = 0;
                          int assets = 0;
                          for (int u = 0; u < gameshop.powerCount; u++) {
                            assets += gameshop.powerPrices[u][0] * gameshop.powerHoldings[0][u];
                          }
                          // Net worth in units of 10000. Example: 3,000,000 in cash plus 150
                          // shares at 2000 gives 330. The shift then copies it into slot 1.
                          gameshop.assetHistory[0] = (gameshop.playerStats[5] + assets) / 10000;
                          for (int h = 0; h < 11; h++) {
                            gameshop.assetHistory[11 - h] = gameshop.assetHistory[10 - h];
                          }
                          gameshop.playerStats[1] = 1;
                          gameshop.playerStats[0] += 1;
                          // Once the year count passes eraCount, code 6 is passed to
                          // queueEvent.
                          if (gameshop.playerStats[0] > gameshop.eraCount) {
                            gameshop.this.queueEvent(6, 0);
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
                      gameshop.noticeTexts[0] = gameshop.textTable[191];
                      gameshop.noticeTimers[0] = 5;
                    }
                    if (gameshop.playerStats[3] == 22) {
                      gameshop.noticeTexts[0] = gameshop.textTable[192];
                      // Tick counts show how long each hint stays visible; the counters decrement
                      // once per simulation tick.
                      gameshop.noticeTimers[0] = 500;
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
                    if (gameshop.customerData[8][n] == 0)
                    {
                      gameshop.customerData[0][n] = -10;
                      if ((gameshop.playerStats[24] - 1 < gameshop.itemLimits[(gameshop.playerStats[6] - 1)] / 2) && (gameshop.playerStats[27] > 0))
                      {
                        gameshop.playerStats[27] -= 1;
                      }
                      if (((gameshop.playerStats[27] > 0) && (gameshop.playerStats[3] >= 9) && (gameshop.playerStats[3] <= 20))
                        || (Math.abs(gameshop.random.nextInt() % 5) == 0))
                      {
                        if ((gameshop.playerStats[3] >= 9) && (gameshop.playerStats[3] <= 20))
                        {
                          if (gameshop.customerData[14][n] > 0) {
                            gameshop.customerData[14][n] -= 1;
                          }
                          if ((gameshop.customerData[14][n] <= 0) && (gameshop.playerStats[24] - 1 >= gameshop.itemLimits[(gameshop.playerStats[6] - 1)] / 2))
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
                              gameshop.customerData[14][n] = (20 + Math.abs(gameshop.random.nextInt() % 10));
                            }
                            else
                            {
                              if (gameshop.playerStats[27] > 0) {
                                gameshop.playerStats[27] -= 1;
                              }
                              int buying = 0;

                              // purchasePool holds purchasePoolSize entries. Codes below 20 are shelf
                              // items, and code s + 20 is service s.
                              int item = gameshop.purchasePool[Math.abs(gameshop.random.nextInt() % gameshop.purchasePoolSize)];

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
                                  // then passed to queueEvent and the slot is kept in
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
                                      gameshop.this.queueEvent(16, 0);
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
                                  if ((gameshop.eventCooldowns[6] == 0) && (Math.abs(gameshop.random.nextInt() % 5) == 0))
                                  {
                                    gameshop.this.queueEvent(5, item);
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
                                gameshop.customerData[12][n] = item;
                                gameshop.customerData[13][n] = quantity;
                                if (item < 20)
                                {
                                  gameshop.itemData[2][item] += quantity;
                                  // Shelf goods send the customer to one of the playerStats[25]
                                  // positions in shelfSlots. Services pick one of facilitySlotCounts[s]
                                  // cells from facilitySlots row s.
                                  gameshop.customerData[9][n] = gameshop.shelfSlots[Math.abs(gameshop.random.nextInt() % gameshop.playerStats[25])];
                                } else {
                                  gameshop.customerData[9][n] = gameshop.facilitySlots[(gameshop.customerData[12][n] - 20)][Math.abs(gameshop.random.nextInt() % gameshop.facilitySlotCounts[(gameshop.customerData[12][n] - 20)])];
                                }

                                gameshop.customerData[8][n] = 1;
                                // There are three entrances. The first waypoint is always (15,7),
                                // and row 6 sets the axis walked first.
                                int entrance = Math.abs(gameshop.random.nextInt() % 3);
                                if (entrance == 0) {
                                  gameshop.customerData[0][n] = 16;
                                  gameshop.customerData[1][n] = 3;
                                  gameshop.customerData[6][n] = 4;
                                }
                                if (entrance == 1) {
                                  gameshop.customerData[0][n] = 16;
                                  gameshop.customerData[1][n] = 14;
                                  gameshop.customerData[6][n] = 2;
                                }
                                if (entrance == 2) {
                                  gameshop.customerData[0][n] = 4;
                                  gameshop.customerData[1][n] = (13 + Math.abs(gameshop.random.nextInt() % 2));
                                  gameshop.customerData[6][n] = 3;
                                }
                                gameshop.customerData[2][n] = 15;
                                gameshop.customerData[3][n] = 7;

                                // playerStats[23] counts customers inside. It drops when a walker
                                // crosses (14,6), and the clock waits for it to reach 0 at hour
                                // 21.
                                gameshop.playerStats[23] += 1;
                                gameshop.customerData[11][n] = Math.abs(gameshop.random.nextInt() % 4);
                                // The bulk buyer remembered in playerStats[17] always gets look 3.
                                if (n == gameshop.playerStats[17]) {
                                  gameshop.customerData[11][n] = 3;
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
                          gameshop.customerData[0][n] = 4;
                          gameshop.customerData[1][n] = (13 + lane);
                          gameshop.customerData[2][n] = 26;
                          gameshop.customerData[3][n] = (13 + lane);
                          gameshop.customerData[9][n] = 15;
                          gameshop.customerData[8][n] = 1;
                        }
                        if (route == 1)
                        {
                          gameshop.customerData[0][n] = 17;
                          gameshop.customerData[1][n] = (13 + lane);
                          gameshop.customerData[2][n] = 3;
                          gameshop.customerData[3][n] = (13 + lane);
                          gameshop.customerData[9][n] = 15;
                          gameshop.customerData[8][n] = 1;
                        }
                        if (route == 2)
                        {
                          gameshop.customerData[0][n] = (16 + lane);
                          gameshop.customerData[1][n] = 3;
                          gameshop.customerData[2][n] = (16 + lane);
                          gameshop.customerData[3][n] = 13;
                          gameshop.customerData[9][n] = 15;
                          gameshop.customerData[8][n] = 1;
                        }
                        if (route == 3)
                        {
                          gameshop.customerData[0][n] = (16 + lane);
                          gameshop.customerData[1][n] = 13;
                          gameshop.customerData[2][n] = (16 + lane);
                          gameshop.customerData[3][n] = 3;
                          gameshop.customerData[9][n] = 15;
                          gameshop.customerData[8][n] = 1;
                        }
                        gameshop.customerData[11][n] = Math.abs(gameshop.random.nextInt() % 4);
                      }
                    }
                    if ((gameshop.customerData[0][n] == 14) && (gameshop.customerData[1][n] == 6))
                      gameshop.playerStats[23] -= 1;
                    // The customer has reached the current target
                    if ((gameshop.customerData[0][n] == gameshop.customerData[2][n]) && (gameshop.customerData[1][n] == gameshop.customerData[3][n]))
                    {
                      gameshop.customerData[6][n] = 0;
                      if ((gameshop.customerData[0][n] == 15) && (gameshop.customerData[1][n] == 7))
                      {
                        gameshop.customerData[2][n] = 11;
                        gameshop.customerData[3][n] = 7;
                      }
                      if ((gameshop.customerData[0][n] == 3) && (gameshop.customerData[1][n] == 3))
                      {
                        gameshop.customerData[2][n] = 12;
                        gameshop.customerData[3][n] = 3;
                      }
                      // At the aisle junction (11,7), destinations 0-2 and 9-11 go up to (11,4),
                      // destination 14 goes right to the counter at (12,3), and everything else
                      // goes down to (11,8).
                      if ((gameshop.customerData[0][n] == 11) && (gameshop.customerData[1][n] == 7))
                      {
                        if (((gameshop.customerData[9][n] >= 0) && (gameshop.customerData[9][n] <= 2)) || (gameshop.customerData[9][n] == 10) || (gameshop.customerData[9][n] == 11) || (gameshop.customerData[9][n] == 9))
                        {
                          gameshop.customerData[2][n] = 11;
                          gameshop.customerData[3][n] = 4;
                        } else if (gameshop.customerData[9][n] == 14) {
                          gameshop.customerData[6][n] = 3;
                          gameshop.customerData[2][n] = 12;
                          gameshop.customerData[3][n] = 3;
                        }
                        else {
                          gameshop.customerData[2][n] = 11;
                          gameshop.customerData[3][n] = 8;
                        }
                      }
                      if ((gameshop.customerData[0][n] == 11) && (gameshop.customerData[1][n] == 4))
                      {
                        // Shelves 0-2 sit at (4 + 2*d, 2), so d = 1 targets (6,2). Shelves 9-11
                        // sit at (2, 6 - 2*(d - 9)), so d = 10 targets (2,4). Row 6 = 1 makes the
                        // walker move along x first.
                        if (gameshop.customerData[9][n] <= 2) {
                          gameshop.customerData[2][n] = (4 + gameshop.customerData[9][n] * 2);
                          gameshop.customerData[3][n] = 2;
                        } else if ((gameshop.customerData[9][n] >= 9) && (gameshop.customerData[9][n] <= 11))
                        {
                          gameshop.customerData[2][n] = 2;
                          gameshop.customerData[3][n] = (6 - (gameshop.customerData[9][n] - 9) * 2);
                        }
                        gameshop.customerData[6][n] = 1;
                      }
                      if ((gameshop.customerData[0][n] == 11) && (gameshop.customerData[1][n] == 8))
                      {
                        // From (11,8), shelves 3-7 sit at (12 - 2*(d - 3), 9), so d = 5 targets
                        // (8,9). Shelves 8-11 route via (3,8), and shelves 12-13 sit at (6 + 2*(d
                        // - 12), 7). Shelf 3 alone is reached moving right.
                        if (gameshop.customerData[9][n] == 3) {
                          gameshop.customerData[6][n] = 3;
                          gameshop.customerData[2][n] = (12 - (gameshop.customerData[9][n] - 3) * 2);
                          gameshop.customerData[3][n] = 9;
                        } else if ((gameshop.customerData[9][n] >= 3) && (gameshop.customerData[9][n] <= 7))
                        {
                          gameshop.customerData[6][n] = 1;
                          gameshop.customerData[2][n] = (12 - (gameshop.customerData[9][n] - 3) * 2);
                          gameshop.customerData[3][n] = 9;
                        } else if ((gameshop.customerData[9][n] >= 8) && (gameshop.customerData[9][n] <= 11))
                        {
                          gameshop.customerData[6][n] = 1;
                          gameshop.customerData[2][n] = 3;
                          gameshop.customerData[3][n] = 8;
                        } else if ((gameshop.customerData[9][n] == 12) || (gameshop.customerData[9][n] == 13)) {
                          gameshop.customerData[6][n] = 1;
                          gameshop.customerData[2][n] = (6 + (gameshop.customerData[9][n] - 12) * 2);
                          gameshop.customerData[3][n] = 7;
                        } else if (gameshop.customerData[9][n] == 14) {
                          gameshop.customerData[6][n] = 2;
                          gameshop.customerData[2][n] = 12;
                          gameshop.customerData[3][n] = 3;
                        }
                      }
                      if ((gameshop.customerData[0][n] == 3) && (gameshop.customerData[1][n] == 8))
                      {
                        gameshop.customerData[2][n] = 2;
                        gameshop.customerData[3][n] = (8 - (gameshop.customerData[9][n] - 8) * 2);
                      }
                      // At (16,6), leavers go up or down with even odds; both exits lie outside
                      // the removal bounds.
                      if ((gameshop.customerData[0][n] == 16) && (gameshop.customerData[1][n] == 6) && (gameshop.customerData[9][n] == 15))
                      {
                        if (Math.abs(gameshop.random.nextInt() % 2) == 0) {
                          gameshop.customerData[2][n] = 16;
                          gameshop.customerData[3][n] = 3;
                        }
                        else
                        {
                          gameshop.customerData[2][n] = 16;
                          gameshop.customerData[3][n] = 20;
                        }
                      }
                      // Checkout queue at the counter
                      if ((gameshop.customerData[0][n] == 12) && (gameshop.customerData[1][n] == 3))
                      {
                        gameshop.customerData[7][n] = 1;
                        if (gameshop.checkoutQueue[0] != n)
                        {
                          for (int q = 0; (q <= 7) && (gameshop.checkoutQueue[q] != n); q++) {
                            if (gameshop.checkoutQueue[q] == -1) {
                              gameshop.checkoutQueue[q] = n;
                              break;
                            }
                          }

                          // Queue places 1 to 5 and above get fixed pixel offsets so waiting
                          // customers do not overlap on the single counter cell.
                          for (int q = 0; q <= 7; q++) {
                            if (gameshop.checkoutQueue[q] == n) {
                              if (q == 1) {
                                gameshop.customerData[4][n] = 1;
                                gameshop.customerData[5][n] = 4;
                              }
                              if (q == 2) {
                                gameshop.customerData[4][n] = -6;
                                gameshop.customerData[5][n] = 1;
                              }
                              if (q == 3) {
                                gameshop.customerData[4][n] = -12;
                                gameshop.customerData[5][n] = 5;
                              }
                              if (q == 4) {
                                gameshop.customerData[4][n] = -6;
                                gameshop.customerData[5][n] = 7;
                              }
                              if (q >= 5) {
                                gameshop.customerData[4][n] = -12;
                                gameshop.customerData[5][n] = 10;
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
                          gameshop.customerData[10][n] += 1;
                          gameshop.customerData[4][n] = 0;
                          gameshop.customerData[5][n] = 0;
                          if (gameshop.customerData[10][n] >= 8) {
                            gameshop.customerData[10][n] = 0;
                            gameshop.customerData[2][n] = 16;
                            gameshop.customerData[3][n] = 6;
                            gameshop.customerData[6][n] = 4;
                            gameshop.customerData[9][n] = 15;
                            for (int q = 1; q <= 7; q++) {
                              gameshop.checkoutQueue[(q - 1)] = gameshop.checkoutQueue[q];
                              gameshop.checkoutQueue[q] = -1;
                            }
                            // Shelf goods settle here. Stock and the reserved count both drop by
                            // the quantity, and monthly sales rise. Example: price itemData[12] =
                            // 120 and quantity 3 give 360 of revenue.
                            if (gameshop.customerData[12][n] < 20)
                            {
                              gameshop.itemData[1][gameshop.customerData[12][n]] -= gameshop.customerData[13][n];
                              gameshop.itemData[10][gameshop.customerData[12][n]] += gameshop.customerData[13][n];
                              gameshop.itemData[2][gameshop.customerData[12][n]] -= gameshop.customerData[13][n];
                              // Upgrade progress accumulates only below level 4 and is capped at
                              // the threshold itemData[20] + itemData[21] * itemData[18]. The
                              // hour-18 check compares against the same threshold.
                              if (gameshop.itemData[18][gameshop.customerData[12][n]] < 4) {
                                gameshop.itemData[19][gameshop.customerData[12][n]] += gameshop.customerData[13][n];
                                if (gameshop.itemData[19][gameshop.customerData[12][n]] > gameshop.itemData[20][gameshop.customerData[12][n]] + gameshop.itemData[21][gameshop.customerData[12][n]] * gameshop.itemData[18][gameshop.customerData[12][n]])
                                {
                                  gameshop.itemData[19][gameshop.customerData[12][n]] = (gameshop.itemData[20][gameshop.customerData[12][n]] + gameshop.itemData[21][gameshop.customerData[12][n]] * gameshop.itemData[18][gameshop.customerData[12][n]]);
                                }
                              }

                              // The same quantity feeds the day, month and year history rows. Each
                              // row is shifted and its slot 0 cleared when its period rolls over.
                              gameshop.chartData[0][0] += gameshop.customerData[13][n];
                              gameshop.chartData[1][0] += gameshop.customerData[13][n];
                              gameshop.chartData[2][0] += gameshop.customerData[13][n];
                              gameshop.this.addMerit(gameshop.itemData[12][gameshop.customerData[12][n]] * gameshop.customerData[13][n], gameshop.itemData[11][gameshop.customerData[12][n]]);
                              // eraEarnings[0] holds today's revenue; the day rollover shifts it
                              // into eraEarnings[1] and [2].
                              gameshop.eraEarnings[0] += gameshop.itemData[12][gameshop.customerData[12][n]] * gameshop.customerData[13][n];
                              gameshop.playerStats[8] += gameshop.customerData[13][n];
                              if (n == gameshop.playerStats[17])
                              {
                                gameshop.playerStats[17] = -1;
                                gameshop.this.queueEvent(17, n);
                              }
                              // Marks the sold item's shelf with a highlight of 5 ticks, which
                              // counts down after the event queue.
                              for (int k = 0; k <= gameshop.playerStats[24]; k++)
                              {
                                if (gameshop.itemList[k] == gameshop.customerData[12][n]) {
                                  gameshop.saleMarks[k] = 5;
                                  break;
                                }
                              }

                              int inStock = 0;
                              for (int k = 0; k < gameshop.playerStats[24] - 1; k++) {
                                if (gameshop.itemData[1][gameshop.itemList[k]] > 0) {
                                  inStock = 1;
                                  break;
                                }
                              }

                              if (inStock == 0) {
                                gameshop.noticeTimers[1] = 8; gameshop.noticeTexts[1] = gameshop.textTable[193];
                              }
                              gameshop.noticeTimers[0] = 9; gameshop.noticeTexts[0] = gameshop.itemNames[gameshop.customerData[12][n]];
                              gameshop.noticeTimers[2] = 9;
                              gameshop.noticeTexts[2] = (gameshop.customerData[13][n] + gameshop.itemDescriptions[gameshop.customerData[12][n]] + " " + gameshop.this.formatNumber(gameshop.itemData[12][gameshop.customerData[12][n]] * gameshop.customerData[13][n]));
                            }
                            else
                            {
                              gameshop.noticeTimers[0] = 9;
                              gameshop.noticeTexts[0] = gameshop.textTable[(307 + gameshop.customerData[12][n] - 20)];
                              gameshop.noticeTimers[2] = 9;
                              int earned = gameshop.facilityData[2][(gameshop.customerData[12][n] - 20)] * gameshop.customerData[13][n];
                              if (gameshop.customerData[12][n] - 20 == 6)
                              {
                                gameshop.noticeTexts[2] = (gameshop.customerData[13][n] + "回合" + gameshop.this.formatNumber(earned));
                              }
                              if (gameshop.customerData[12][n] - 20 == 8)
                              {
                                gameshop.noticeTexts[2] = (gameshop.customerData[13][n] + "张" + gameshop.this.formatNumber(earned));
                              }
                              if (gameshop.customerData[12][n] - 20 == 9)
                              {
                                gameshop.noticeTexts[2] = (gameshop.customerData[13][n] + "部" + gameshop.this.formatNumber(earned));
                              }
                              gameshop.this.addMerit(earned, 4);
                              gameshop.eraEarnings[0] += earned;
                            }
                          }
                        }
                      }
                      // Standing at a shelf: the customer waits 4 ticks, then heads for the
                      // counter at (12,3) with destination 14. The shelf coordinates must match
                      // the targets set at the junctions above, or the wait never starts.
                      if ((gameshop.customerData[0][n] == gameshop.customerData[9][n] * 2 + 4) && (gameshop.customerData[1][n] == 2))
                      {
                        gameshop.customerData[10][n] += 1;
                        if (gameshop.customerData[10][n] >= 4) {
                          gameshop.customerData[10][n] = 0;
                          gameshop.customerData[2][n] = 12;
                          gameshop.customerData[3][n] = 3;
                          gameshop.customerData[6][n] = 4;
                          gameshop.customerData[9][n] = 14;
                        }
                      }
                      if ((gameshop.customerData[0][n] == 12 - (gameshop.customerData[9][n] - 3) * 2) && (gameshop.customerData[1][n] == 9))
                      {
                        gameshop.customerData[10][n] += 1;
                        if (gameshop.customerData[10][n] >= 4) {
                          gameshop.customerData[10][n] = 0;
                          gameshop.customerData[2][n] = 11;
                          gameshop.customerData[3][n] = 8;
                          gameshop.customerData[6][n] = 2;
                          gameshop.customerData[9][n] = 14;
                        }
                      }
                      if ((gameshop.customerData[0][n] == 6 + (gameshop.customerData[9][n] - 12) * 2) && (gameshop.customerData[1][n] == 7))
                      {
                        gameshop.customerData[10][n] += 1;
                        if (gameshop.customerData[10][n] >= 4) {
                          gameshop.customerData[10][n] = 0;
                          gameshop.customerData[2][n] = 11;
                          gameshop.customerData[3][n] = 7;
                          gameshop.customerData[6][n] = 3;
                          gameshop.customerData[9][n] = 14;
                        }
                      }
                      // For shelves 8-11, 8 - 2*(d - 8) equals the 6 - 2*(d - 9) used at (11,4),
                      // so both routes end on the same cell.
                      if ((gameshop.customerData[0][n] == 2) && (gameshop.customerData[1][n] == 8 - (gameshop.customerData[9][n] - 8) * 2))
                      {
                        gameshop.customerData[7][n] = 0;
                        gameshop.customerData[10][n] += 1;
                        if (gameshop.customerData[10][n] >= 4) {
                          gameshop.customerData[10][n] = 0;
                          gameshop.customerData[2][n] = 3;
                          gameshop.customerData[3][n] = 3;
                          gameshop.customerData[6][n] = 3;
                          gameshop.customerData[9][n] = 14;
                        }
                      }
                    }

                    // A direction is chosen only when the walker shares one axis with its target.
                    // When both axes differ, the direction set at the last waypoint decides which
                    // axis is walked first, so each waypoint below sets row 6 to match its route.
                    if ((gameshop.customerData[0][n] == gameshop.customerData[2][n]) && (gameshop.customerData[1][n] > gameshop.customerData[3][n]))
                    {
                      gameshop.customerData[6][n] = 2;
                    }
                    if ((gameshop.customerData[0][n] == gameshop.customerData[2][n]) && (gameshop.customerData[1][n] < gameshop.customerData[3][n]))
                    {
                      gameshop.customerData[6][n] = 4;
                    }
                    if ((gameshop.customerData[0][n] < gameshop.customerData[2][n]) && (gameshop.customerData[1][n] == gameshop.customerData[3][n]))
                    {
                      gameshop.customerData[6][n] = 3;
                    }
                    if ((gameshop.customerData[0][n] > gameshop.customerData[2][n]) && (gameshop.customerData[1][n] == gameshop.customerData[3][n]))
                    {
                      gameshop.customerData[6][n] = 1;
                    }
                    // Each tick moves one grid cell. Row 7 is set from the direction: 0 for left,
                    // 1 for up, 2 for right, 3 for down.
                    if (gameshop.customerData[6][n] == 1) {
                      gameshop.customerData[0][n] -= 1;
                      gameshop.customerData[7][n] = 0;
                    }
                    if (gameshop.customerData[6][n] == 2) {
                      gameshop.customerData[1][n] -= 1;
                      gameshop.customerData[7][n] = 1;
                    }
                    if (gameshop.customerData[6][n] == 3) {
                      gameshop.customerData[0][n] += 1;
                      gameshop.customerData[7][n] = 2;
                    }
                    if (gameshop.customerData[6][n] == 4)
                    {
                      gameshop.customerData[1][n] += 1;
                      gameshop.customerData[7][n] = 3;
                    }

                    // Grid to screen projection: screen x = 6*(x - y) + 50 and screen y = 3*(x +
                    // y) + 19, plus the pixel offsets in rows 4 and 5. Example: (15,7) gives x =
                    // 98 and y = 85.
                    gameshop.entityX[(14 + n)] = (gameshop.customerData[0][n] * 6 - gameshop.customerData[1][n] * 6 + 50 + gameshop.customerData[4][n]);

                    gameshop.entityY[(14 + n)] = (gameshop.customerData[0][n] * 3 + gameshop.customerData[1][n] * 3 + 19 + gameshop.customerData[5][n]);

                    // Walkers leaving the screen are removed
                    if ((gameshop.customerData[9][n] == 15) && ((gameshop.entityX[(14 + n)] < -8) || (gameshop.entityX[(14 + n)] >= 120) || (gameshop.entityY[(14 + n)] >= 120)))
                    {
                      gameshop.customerData[8][n] = 0;
                    }
                  }

                  // Handle the first pending event
                  for (int i = 0; i < 5; i++)
                  {
                    if (gameshop.eventCodes[i] <= 0) {
                      continue;
                    }
                    if (gameshop.eventCodes[i] == 1)
                    {
                      gameshop.this.wrapText(gameshop.textTable[194] + gameshop.playerName + gameshop.textTable[195]);
                      gameshop.pageCount = (gameshop.lastLine / 6 + 1);
                      gameshop.cursor = 0;
                      gameshop.playerStats[27] += 3;
                      gameshop.screen = 15;
                      gameshop.nextScreen = 24;
                      gameshop.messageId = 16;
                    }
                    if (gameshop.eventCodes[i] == 2)
                    {
                      gameshop.pageCount = 0;
                      for (int u = 0; u < gameshop.powerCount; u++)
                      {
                        if (gameshop.powerHoldings[0][u] > 0) {
                          // Each held stock pays 3.0% to 4.4% of its current price. Example: a
                          // price of 2000 gives 60 to 88. The holdings are listed in pageIds,
                          // with pageCount as their count.
                          gameshop.powerHoldings[4][u] = (gameshop.powerPrices[u][0] * (30 + Math.abs(gameshop.random.nextInt() % 15)) / 1000);
                          gameshop.pageIds[(gameshop.pageCount++)] = u;
                        }
                      }

                      if (gameshop.pageCount > 0)
                      {
                        gameshop.screen = 15;
                        gameshop.nextScreen = 27;
                        gameshop.messageId = 17;
                        gameshop.cursor = 0;
                      }
                    }
                    if (gameshop.eventCodes[i] == 3)
                    {
                      // playerStats[7] = 1 stops further promotion checks at hours 9 and 20.
                      gameshop.playerStats[7] = 1;
                      gameshop.screen = 15;
                      gameshop.nextScreen = 0;
                      gameshop.messageId = 30;
                    }
                    if (gameshop.eventCodes[i] == 4)
                    {
                      gameshop.screen = 15;
                      gameshop.nextScreen = 29;
                      gameshop.messageId = 19;
                      gameshop.cursorY = 0;
                    }
                    if (gameshop.eventCodes[i] == 5)
                    {
                      gameshop.this.wrapText(gameshop.itemNames[gameshop.eventParams[i]] + gameshop.textTable[196]);
                      gameshop.eventCooldowns[6] = 1;
                      gameshop.screen = 8;
                      gameshop.playerStats[9] -= 10;
                    }
                    if (gameshop.eventCodes[i] == 6)
                    {
                      gameshop.this.refresh(1);
                      gameshop.saveExists = 0;
                      int assets = 0;
                      for (int u = 0; u < gameshop.powerCount; u++)
                      {
                        assets += gameshop.powerPrices[u][0] * gameshop.powerHoldings[0][u];
                      }
                      gameshop.this.wrapText("第" + gameshop.eraCount + gameshop.textTable[200] + gameshop.playerName + "总共交换了" + gameshop.this.formatNumber(gameshop.playerStats[8]) + gameshop.textTable[201] + gameshop.this.formatNumber(gameshop.playerStats[5] + assets) + gameshop.textTable[202] + gameshop.textTable[199]);

                      gameshop.pageCount = (gameshop.lastLine / 5 + 1);
                      gameshop.cursor = 0;
                      gameshop.screen = 32;
                    }
                    if (gameshop.eventCodes[i] == 7)
                    {
                      // A eventCooldowns value of -1 is skipped by the daily countdown, so this
                      // message does not come again in this code.
                      gameshop.eventCooldowns[0] = -1;
                      gameshop.playerStats[9] += 100;
                      gameshop.playerStats[12] += 10;
                      int stock = 0;
                      for (int k = 0; k < gameshop.playerStats[24] - 1; k++)
                      {
                        stock += gameshop.itemData[1][gameshop.itemList[k]];
                      }
                      gameshop.this.wrapText(gameshop.textTable[203] + gameshop.playerName + gameshop.textTable[204] + stock + gameshop.textTable[205]);

                      gameshop.pageCount = (gameshop.lastLine / 6 + 1);
                      gameshop.cursor = 0;
                      gameshop.playerStats[27] += 5;
                      gameshop.screen = 15;
                      gameshop.nextScreen = 24;
                      gameshop.messageId = 16;
                    }

                    if (gameshop.eventCodes[i] == 8)
                    {
                      gameshop.eventCooldowns[1] = -1;
                      gameshop.playerStats[9] += 50;
                      gameshop.playerStats[12] += 5;
                      gameshop.this.wrapText(gameshop.textTable[206] + gameshop.playerName + gameshop.textTable[207]);

                      gameshop.pageCount = (gameshop.lastLine / 6 + 1);
                      gameshop.cursor = 0;
                      gameshop.screen = 15;
                      gameshop.nextScreen = 24;
                      gameshop.messageId = 16;
                    }

                    if (gameshop.eventCodes[i] == 9)
                    {
                      // Puts this message on a 6-day cooldown.
                      gameshop.eventCooldowns[2] = 6;
                      gameshop.playerStats[9] -= 60;
                      gameshop.this.wrapText(gameshop.textTable[208] + gameshop.playerName + gameshop.textTable[209]);

                      gameshop.pageCount = (gameshop.lastLine / 6 + 1);
                      gameshop.cursor = 0;
                      gameshop.screen = 15;
                      gameshop.nextScreen = 24;
                      gameshop.messageId = 16;
                    }

                    if (gameshop.eventCodes[i] == 10)
                    {
                      gameshop.eventCooldowns[3] = -1;
                      gameshop.playerStats[12] += 4;
                      gameshop.this.wrapText(gameshop.playerName + " " + gameshop.empireNames[gameshop.eventParams[i]] + gameshop.textTable[210]);

                      gameshop.pageCount = (gameshop.lastLine / 6 + 1);
                      gameshop.cursor = 0;
                      gameshop.screen = 15;
                      gameshop.nextScreen = 24;
                      gameshop.messageId = 16;
                    }

                    if (gameshop.eventCodes[i] == 11)
                    {
                      gameshop.eventCooldowns[4] = -1;
                      gameshop.playerStats[9] += 40;
                      gameshop.playerStats[12] += 4;
                      gameshop.this.wrapText(gameshop.playerName + gameshop.textTable[211]);

                      gameshop.pageCount = (gameshop.lastLine / 6 + 1);
                      gameshop.cursor = 0;
                      gameshop.screen = 15;
                      gameshop.nextScreen = 24;
                      gameshop.messageId = 16;
                    }

                    if (gameshop.eventCodes[i] == 12)
                    {
                      String str = gameshop.textTable[212] + gameshop.empireNames[gameshop.itemData[14][gameshop.playerStats[19]]] + "\u5051";

                      if (gameshop.powerHoldings[0][gameshop.itemData[14][gameshop.playerStats[19]]] >= 300)
                      {
                        str = str + gameshop.itemNames[gameshop.playerStats[19]] + "的";
                      }
                      str = str + gameshop.textTable[213];
                      if (gameshop.powerHoldings[0][gameshop.itemData[14][gameshop.playerStats[19]]] >= 1000)
                      {
                        int stock = 0;
                        for (int k = 0; k < gameshop.playerStats[24] - 1; k++) {
                          stock += gameshop.itemData[1][gameshop.itemList[k]];
                        }
                        // The integer division comes before doubling. Example: itemData[15] = 10
                        // and 1350 shares give 13500/900 = 15, so 30 units.
                        int gift = gameshop.itemData[15][gameshop.playerStats[19]] * gameshop.powerHoldings[0][gameshop.itemData[14][gameshop.playerStats[19]]] / 900 * 2;

                        str = str + gameshop.textTable[214] + gameshop.itemNames[gameshop.playerStats[19]] + gameshop.textTable[215] + gift + gameshop.textTable[216];

                        // Units are added only for items with itemData[9] = 1, capped so total
                        // shelf stock stays within shelfCapacity.
                        if (gameshop.itemData[9][gameshop.playerStats[19]] == 1)
                        {
                          if (stock + gift > gameshop.shelfCapacity) {
                            gift = gameshop.shelfCapacity - stock;
                          }
                          gameshop.itemData[1][gameshop.playerStats[19]] += gift;
                        }
                      }
                      str = str + gameshop.textTable[217];

                      gameshop.this.wrapText(str);

                      gameshop.pageCount = (gameshop.lastLine / 6 + 1);
                      gameshop.cursor = 0;
                      gameshop.screen = 15;
                      gameshop.nextScreen = 34;
                      gameshop.messageId = 31;
                    }

                    if (gameshop.eventCodes[i] == 13)
                    {
                      String str = gameshop.empireNames[gameshop.itemData[14][gameshop.playerStats[19]]] + "\u8936\u76b1" + gameshop.itemEpithets[gameshop.playerStats[19]][Math.abs(gameshop.random.nextInt() % 2)] + gameshop.itemNames[gameshop.playerStats[19]] + gameshop.textTable[218];

                      if (gameshop.playerStats[21] == 0)
                      {
                        str = str + gameshop.textTable[219] + gameshop.itemNames[gameshop.playerStats[19]] + gameshop.textTable[220] + gameshop.itemNames[gameshop.playerStats[19]] + gameshop.textTable[221];

                        // Case 0 gives the item negative demand and sets its company's trend to 6
                        // or 4. Cases 1 and 2 raise demand to 3x or 5x and item 12 to 2x or 2.5x.
                        gameshop.itemData[0][gameshop.playerStats[19]] = (-gameshop.itemData[15][gameshop.playerStats[19]]);
                        if (Math.abs(gameshop.random.nextInt() % 2) == 0)
                        {
                          gameshop.powerHoldings[2][gameshop.itemData[14][gameshop.playerStats[19]]] = 6;
                        }
                        else
                        {
                          gameshop.powerHoldings[2][gameshop.itemData[14][gameshop.playerStats[19]]] = 4;
                        }
                      }

                      if (gameshop.playerStats[21] == 1)
                      {
                        str = str + gameshop.textTable[222] + gameshop.itemNames[gameshop.playerStats[19]] + gameshop.textTable[223];

                        gameshop.itemData[0][gameshop.playerStats[19]] = (gameshop.itemData[15][gameshop.playerStats[19]] * 3);
                        gameshop.itemData[0][12] = (gameshop.itemData[15][12] * 2);
                        gameshop.powerHoldings[2][gameshop.itemData[14][gameshop.playerStats[19]]] = 1;
                      }
                      if (gameshop.playerStats[21] == 2)
                      {
                        str = str + gameshop.textTable[224] + gameshop.itemNames[gameshop.playerStats[19]] + gameshop.textTable[225] + gameshop.itemNames[gameshop.playerStats[19]] + gameshop.textTable[226];

                        gameshop.itemData[0][gameshop.playerStats[19]] = (gameshop.itemData[15][gameshop.playerStats[19]] * 5);
                        // itemData[5] = 3 blocks automatic orders for this item for the next 3
                        // mornings.
                        gameshop.itemData[5][gameshop.playerStats[19]] = 3;
                        gameshop.itemData[0][12] = (gameshop.itemData[15][12] * 25 / 10);
                        gameshop.powerHoldings[2][gameshop.itemData[14][gameshop.playerStats[19]]] = 2;
                      }

                      // Sets the promotion to 4 days. The hour-6 update lowers it before applying
                      // its multiplier.
                      gameshop.playerStats[22] = 4;
                      if (gameshop.itemData[9][gameshop.playerStats[19]] == 1)
                      {
                        gameshop.playerStats[27] += 5;
                      }

                      gameshop.this.refresh(2);

                      gameshop.this.wrapText(str);

                      gameshop.pageCount = (gameshop.lastLine / 6 + 1);
                      gameshop.cursor = 0;
                      gameshop.screen = 15;
                      gameshop.nextScreen = 24;
                      gameshop.messageId = 16;
                    }

                    if (gameshop.eventCodes[i] == 14)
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

                      gameshop.pageCount = (gameshop.lastLine / 6 + 1);
                      gameshop.cursor = 0;
                      gameshop.screen = 15;
                      gameshop.nextScreen = 24;
                      gameshop.messageId = 16;
                    }

                    if (gameshop.eventCodes[i] == 15)
                    {
                      gameshop.eventCooldowns[5] = 30;
                      gameshop.playerStats[15] = 4;
                      gameshop.this.wrapText(gameshop.textTable[45]);

                      gameshop.pageCount = (gameshop.lastLine / 6 + 1);
                      gameshop.cursor = 0;
                      gameshop.screen = 15;
                      gameshop.nextScreen = 24;
                      gameshop.messageId = 16;
                    }
                    if (gameshop.eventCodes[i] == 16)
                    {
                      gameshop.screen = 15;
                      gameshop.nextScreen = 0;
                      gameshop.messageId = 21;
                    }
                    if (gameshop.eventCodes[i] == 17)
                    {
                      // The argument is the walker slot passed with code 17, so this reads the
                      // item that walker bought.
                      gameshop.noticeItem = gameshop.customerData[12][gameshop.eventParams[i]];
                      gameshop.screen = 15;
                      gameshop.nextScreen = 0;
                      gameshop.messageId = 33;
                    }
                    if (gameshop.eventCodes[i] == 18)
                    {
                      // Raises the item's level and restarts its progress. Each level lowers the
                      // unit cost by itemData[22].
                      gameshop.itemData[18][gameshop.eventParams[i]] += 1;
                      gameshop.itemData[19][gameshop.eventParams[i]] = 0;
                      gameshop.this.wrapText(gameshop.itemNames[gameshop.eventParams[i]] + gameshop.textTable[148] + (gameshop.itemData[18][gameshop.eventParams[i]] + 1) + gameshop.textTable[149] + gameshop.textTable[150] + gameshop.itemData[22][gameshop.eventParams[i]] + "元。");

                      gameshop.screen = 35;
                    }
                    // Clearing the slot after handling means each event is shown once.
                    gameshop.this.updateCommands();
                    gameshop.eventCodes[i] = 0;

                    break;
                  }

                  for (int k = 0; k < gameshop.playerStats[24] - 1; k++) {
                    if (gameshop.saleMarks[k] > 0) {
                      gameshop.saleMarks[k] -= 1;
                    }
                  }
                  for (int k = 0; k < 3; k++) {
                    if (gameshop.noticeTimers[k] > 0) {
                      gameshop.noticeTimers[k] -= 1;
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

                if ((gameshop.screen == 8) || (gameshop.screen == 24) || ((gameshop.screen == 15) && ((gameshop.messageId == 16) || (gameshop.messageId == 17) || (gameshop.messageId == 28) || (gameshop.messageId == 31) || (gameshop.messageId == 21) || (gameshop.messageId == 33))) || (gameshop.screen == 27) || (gameshop.screen == 34) || (gameshop.screen == 35))
                {
                  // While one of these screens is up, action is set to 6 every 50 ticks. Since
                  // messageTimer starts at 0 after reset, the first pass sets it at once.
                  gameshop.messageTimer -= 1;
                  if (gameshop.messageTimer <= 0) {
                    gameshop.messageTimer = 50;
                    gameshop.action = 6;
                  }
                }
                // Set when a visible shelf's highlight differs from what was drawn
                int changed = 0;
                if ((gameshop.screen == 0) && ((gameshop.listMode == 1) || (gameshop.listMode == 2)))
                {
                  // Checks the 6 visible shelves. Negative entries are skipped and 99 ends the
                  // list.
                  for (int k = 0; k <= 5; k++) {
                    if (gameshop.itemList[gameshop.listTop + k] >= 0)
                    {
                      if (gameshop.itemList[gameshop.listTop + k] == 99) {
                        break;
                      }
                      if (gameshop.drawnSaleMarks[k] != gameshop.saleMarks[gameshop.listTop + k]) {
                        changed = 1;
                      }
                    }
                  }
                }
                if ((gameshop.screen == 15) && (gameshop.messageId == 27) && (gameshop.progressDots <= 10)) {
                  gameshop.progressDots += 1;
                }
                if (((gameshop.screen == 0) && (gameshop.paused == 0) && (gameshop.listMode == 0))
                  || (gameshop.screen != gameshop.lastScreen)
                  || ((gameshop.screen == 15) && (gameshop.messageId == 27) && (gameshop.progressDots <= 10))
                  || ((gameshop.screen == 0) && ((gameshop.listMode == 1) || (gameshop.listMode == 2)) && (changed == 1)))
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

            if (gameshop.repaintRequest == 1) {
              GameCanvas.this.repaint();
              gameshop.repaintRequest = 0;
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
}
