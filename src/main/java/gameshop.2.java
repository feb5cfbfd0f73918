import javax.microedition.lcdui.Image;
import javax.microedition.media.Controllable;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * All state lives in static fields, so every class that reaches them shares one copy for as long
 * as this class stays loaded.
 */
public class gameshop extends MIDlet
{
    static String[] hints = new String[3];
    static int[] counts = new int[3];
    static int[] dataTable = new int[5];
    static int[] caseCounts = new int[5];
    static int bossEnemyTimer = 10;
    static int battleMode = 1;
    static int[][] animationFrames = new int[15][8];
    static int[] playerStats = new int[50];
    static int[][] bonusGrid = new int[6][6];
    static String[] longNames = new String[6];
    static int[][] appearanceTable = new int[6][11];
    static int[] bulletCount = new int[16];
    static int[] armorLevels = new int[11];
    static int[] valueBuffer = new int[128];
    static int[] buzzTimers = new int[10];
    static String[] helpLines = new String[38];
    /**
     * Fifteen ascending values that skip 8 to 11.
     */
    static int[] slotIndices = new int[]
    {
        3, 4, 5, 6, 7, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21
    };
    /**
     * Twenty-two entries, the last eight zero; the same length and zero tail appear in
     * arrivalTimes.
     */
    static int[] cooldooww = new int[]
    {
        63, 74, 85, 52, 39, 25, 13, 0, -1, 12, 24, 37, 45, 56, 0, 0, 0, 0, 0, 0, 0, 0
    };
    static int[] arrivalTimes = new int[]
    {
        9,15,21,85,78,71,63,55,32,25,18,11,44,54,0,0,0,0,0,0,0,0
    };
    /**
     * All eight entries start at -1.
     */
    static int[] slotStates = new int[]
    {
        -1, -1, -1, -1, -1, -1, -1, -1
    };
    static String playerName = "";
    static int saveSlot = 0;
    static int[][] jumpTable = new int[3][6];
    static String[] artifactNames = new String[6];
    static String emptyText = "";
    static int[] rowValues = new int[12];
    static int confirmChoice = 0;
    /**
     * Four ascending values; stepSizes has one entry more than this array.
     */
    static int[] levelThresholds = new int[]
    {
        5, 9, 19, 32
    };
    static int[] stepSizes = new int[]
    {
        4, 6, 8, 10, 12
    };
    static int[][] itemData = new int[23][20];
    static String[] aceNames = new String[20];
    static String[][] cardInfo = new String[20][2];
    static int[] playerStats2 = new int[1000];
    static String[] itemNames = new String[20];
    static int[][] grid = new int[4][10];
    /**
     * Fourteen rows of four values, each between 0 and 13; the row count matches the fourteen
     * entries in spriteX and spriteY.
     */
    static int[][] animTime = new int[][]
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
    static int[] auxValues = new int[16];
    static int[][] valueMatrix = new int[10][16];
    static int[] armyValues = new int[10];
    /**
     * Strings are looked up by position, so inserting or removing one shifts every later entry;
     * the empty and blank strings keep later indices where they are.
     */
    static String[] textTable = new String[]
    {
        "","你是战争女神瓦尔","基里负责维护奥丁","阵营的安定，为了","延缓诸神黄昏的到","来，你要在10个纪","元内收集足够的功","勋。在主画面按下","左右键,就变成圣","物的数量设定。","","1键是帝国快捷键,","7键是信息画面,","圣物可以交换死去","勇士的功勋。","","把圣物放置到圣坛",
        "上,注意圣坛的容量。","","圣坛的摆放","及圣物等级","关系到功勋","的数量。","通过帝国政权","还能得到重要情报","民心和声誉的","提高、圣坛的建设、","及战争","情报等方面的","把握，是","增加总功勋的秘诀","圣殿里有浩如星海","的圣物，如果等级","提高，可设置的","圣坛及圣物数量","就能增加","","圣物也有等级","根据交换数量","会自动升级","如果圣物等级","升高初始功勋会","降低功勋就会增加。","请设定在全角9个","字以内的圣殿名称","罗马帝国的勇者莱茵哈特不久前战死了。此人是极赋盛名的战斗英雄，今后一纪很有可能出现，也许他会对你那象征身份的圣物感兴趣…","没有存取数据","新游戏","读取进度","关于","圣物概览","本纪功勋数","","网络连接出错，请稍候再试","","","","","","存储量超过120，功勋超过80万","圣物超过5个声誉超过30、功勋超过250万。","圣物超过6个声誉和民心都超过45、帝国政权超过1000点功勋超过350万","圣物超过8个声誉和民心都超过60、帝国政权超过2000点功勋超过550万","添加","保存","调节字体","回主菜单","变更圣坛","政权变更","宣传活动","升级","影响","战绩表","战役信息","信息画面","网络高分","玩法","关于...","晨光互娱有限公司发行"," "," "," ","         ","http://www.game-publisher.example","玩法","关于","","字体调节","用上下调节位置","用左右调节","请选择圣坛","现在的圣坛信息","可容纳数量","1回合","1座","消耗功勋","撤除","影响","圣物信息","添加圣物数量","所需功勋","到下一个圣物升级","还需要再添加      ","","添加","添加圣坛","向上移动","设定添加","圣物信息","废弃圣物","此圣物","新预制圣物","处于停止状态","取消预制","手动添加","追加圣物","网络 排名","历届最高总功勋","请按下发送键","","正在连接网络","处于名次等级外","用HP也可以确认","信息窗口","所得功勋","本纪","上纪","两纪前","圣物交换趋势","这纪","这个单纪","本纪元","目前总功勋","功勋","统治权","合计","总功勋发展","宣传活动","每单纪费用","每单纪合计","自动添加","预留圣物低于      ","","个   添加","政权所需功勋","持有点数","加强政权","转让政权","圣物等级达到了Lv.","圣物初始功勋","低于初始功勋","交换数量","差别功勋","获得","转让","史诗","星级条件","书信","星级条件","达不到","成为星级","查看条件","进行升级","恭喜你！！","你的阵营升","级到了   星级","","圣物的种类及货架的数量","增加了。","额外功勋 ","一级功勋","圣物","交换情况","初始功勋","游戏硬件","其他圣物","圣殿设施","保护费","宣传费","战场勘查","名声前5名","结束","晨光互娱"," ","继续","结束","已经自动预制圣物了","已经添加圣物了","可收纳数量达到极限","进行了宣传","已支付功勋","战争进行中","休战中","预留圣物没有了！！","又到了人心烦躁的时候。本纪开始就进入新纪元了。不知道在今后的世界会怎样改变。请你一如既往地关心勇者与圣物、协调各阵营。","圣殿刚刚完成，现在圣物还较少，但会得到改善的。","已交换完毕","圣物等级已达到最高级","","圣物等级在下一回合能保留，会更容易得到功勋。还有在此回合更新历代总功勋时会自动进行保存。","纪元结束了。你的圣殿","个圣物、最后总功勋达到了","级。","今天介绍的圣殿是:","。殿内充满了丰富的圣物，勇者也都满意。现在拥有","个预留圣物。其他阵营也向它学习吧。","随着景气上升人们都希望达到高级，而最终","增加了圣物光明水晶。勇者们会感兴趣吗？","从其他阵营传来消息:","经常出现预留圣物不足的情况。希望能立即采取措施。因为预留圣物不足将失去勇者的信赖，希望引起注意。","取得了1000点以上的政权。圣殿与帝国间建立了牢固的联系，所以此圣殿今后的发展值得期待。","设置了圣殿导览。勇者评价很高。","致帝国君主。我们","预定在2纪后增加新圣物。对战争非常有利的圣物将引起勇者们的注意。","另外现在","向的君主特别赠送","个的圣物。","今后请多多合作。","新添加。与人民预测相反。","无法交换。受此影响","的关注指数直线下降","的估计预留圣物是充斥了整个战区","获得了相当的民心。预计交换","的勇者会蜂拥而至。","引起了大轰动。 通过此次圣物交换","的民心直线上升、","的预计预制圣物会一时停止。","正值休战期","愚人节和黑色星期五","战争不断升级。据预测，现在战争非常艰难","圣物的交换情况非常微妙。","据说战况空前激烈，圣物需求非常大。","盛况空前。","","消息","","","","变更中","无法更改","已经预制圣物","2周后到","废弃此预留圣物","停止交换","功勋不足","","正在保存","","保存完毕","","取消此次预制圣物吗？","","没有可以追加的圣物","","追加到了圣物中","","以此条件自动","设定了预制圣物","停止了此圣物的自动","添加","真的把此圣坛","撤除吗","如撤除，圣物将","有一部分被废弃","战争中","不能撤除","此圣物不能再多","添加圣物了","已经开始建设预留圣物","不能废弃","当地传说","","政权额外功勋","","达到了最高的5星级","","本纪元的","结算公示","此圣物由于民心关系","处于停止添加圣物状态","奥斯曼帝国国王参观圣殿","","没有政权","不能添加更多","现有圣物数量","已被认可","额外功勋总共是","成为星级的条件","不能满足成为星级的条件","","满足条件了！！","信已寄到","","得费是一股","日","君主","全部需要"," 是    否","","","排名","位了，名次上升了","*****","人气","知名度","预留","最大","圣坛1","圣坛2","圣坛3","圣坛4","圣坛5","一级圣坛","二级圣坛","三级圣坛","四级圣坛","五级圣坛"," ","用于放置的圣物","低等圣坛","可收纳圣物  25个","用于放置圣物的","圣坛","可收纳圣物  35个","能稍微多放些圣物","的圣坛","可收纳圣物  50个","能放很多圣物的","祭坛","可收纳圣物  75个","能放置非常多的","高级祭坛","可收纳圣物 100个","如果放置此货架","就可以采购","特殊圣物","购买者付费","低级圣物"," 1回合 900功勋","如果设置","能吸引更多勇者","但也需要功勋","能刻上个人","标记的机器","1张1500功勋","兼圣物指导。","","1部8000功勋","","","","预留圣物有点儿少啊","难道不是几乎没放什么圣物吗？","希望能设置","设有，真是个好地方","圣物数量丰富","希望增加圣物数量","真是个好地方，非常满意","因为选择少，不想去…","","圣物等级如果","达到一定程度","就会有可以交换","的高级圣物。","圣物等级可以","延续到下一回合","持续几周玩","总功勋的增加","就会变得更容易。",""," ","总功勋登录网络","排行榜，与其他","玩家进行竞争。","更详细的说明以及","网络排行板的名次","登录晨光互娱软件"
    };
    static int[][] barrierTable = new int[3][12];
    static int[] smallCounters = new int[3];
    static int[] alertLevels = new int[32];
    static int[] categoryValues = new int[6];
    static int[] levelValues = new int[32];
    static int timeA = 0;
    public static boolean isMuted = true;
    public static boolean isPaused = true;
    static int yOffset = 4;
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
    static Image[][] tileImages = new Image[4][4];
    static Image[] buttonImages = new Image[9];
    static Image[] gemImages = new Image[10];
    static int menuId = 0;
    static int subState = 0;
    /**
     * Paired with spriteY by index: entry i of both arrays gives one point, so both must keep
     * fourteen entries in the same order.
     */
    static int[] spriteX = new int[]
    {
        95, 115, 135, 80, 60, 40, 20, 0, 10, 30, 50, 70, 70, 90
    };
    static int[] spriteY = new int[]
    {
        45, 55, 65, 137, 127, 117, 107, 97, 65, 55, 45, 35, 94, 104
    };
    static boolean isLoaded = false;
    static boolean soundOn = true;
    static boolean isFinished = false;
    public static boolean dirty = false;
    public static boolean gameOver = false;
    public static boolean isDebug = false;
    public static int difficulty2 = 1;
    /**
     * Null until something assigns it, so any reader has to allow for null.
     */
    static gameshop instance = null;
    public static Player player = null;
    public static boolean inputDialogOpen = false;
    static boolean isActive = true;
    static boolean isSaved = true;
    /**
     * Paired with dirY by index into nine offsets: entry 0 is no move, 1 to 4 are single steps
     * along one axis, and 5 to 8 are diagonal steps. Changing one array without the other breaks
     * the pairing.
     */
    static int[] colX = new int[]
    {
        0, 0, 1, 0, -1, -1, 1, 1, -1
    };
    static int[] dirY = new int[]
    {
        0, -1, 0, 1, 0, -1, 1, -1, 1
    };

    /**
     * Declares no members of its own and adds nothing to what Controllable provides.
     */
    public interface PlayerControl extends Controllable
    {
    }
}
