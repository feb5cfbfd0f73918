import java.io.UnsupportedEncodingException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Controllable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class gameshop extends MIDlet
{

	static int lastGarbage;
	static int[] dataTable;
	static int[] caseCounts;
	static int bestScore;
	static int cursor;
	static int cursorY;
	static int battleMode;
	static int[][] animationFrames;
	static int ammoCount;
	static int[] playerStats;
	static int[][] bonusGrid;
	static int itemCount;
	static String[] longNames;
	static int[][] appearanceTable;
	static int[] bulletCount;
	static int[] armorLevels;
	static int[] animTimers;
	static int audioState;
	static int messageScroll;
	static int subState;
	static int screen;
	static int timer;
	static int paused;
	static int[] buzzTable;
	static int helpCount;
	static String[] helpLines;
	static int attackPower;
	static int[] valueTable;
	static int[] countTable;
	static int[] blockValues;
	static String emptyText;
	static int saveSlot;
	static int saving;
	static int[][] jumpTable;
	static String playerName;
	static int[] fuelLevel;
	static int boardDepth;
	static int commandSet;
	static int[][] itemData;
	static int productCount;
	static String[] itemNames;
	static String[][] cardInfo;
	static int[] allyLevel;
	static int difficulty;
	static String[] itemDescriptions;
	static int[][] grid;
	static int aimZone;
	static int[] blinkTimers;
	static int counter;
	static int[][] blockLayout;
	static int[] armyValues;
	static int animTick;
	static int[][] barrierTable;
	static int[] bowTimers;
	static int[] cardOrder;
	static int stepCount;
	boolean firstRun;
	public boolean isPlaying;
	int aliveCount;
	public int activeFrames;
	static int aboutPage;
	PayAgent payAgent;
	static int yOffset;
	int afterFPS;
	static Image iconImage;
	public boolean actionFlag;
	public int itemKind2;
	public int itemKind;
	public int cursorY2;
	public int cursorX;
	public ShopCanvas canvas;
	static String tipText;
	public static Image drawingImage;
	int choice;
	public Command backCommand2;
	public Command menuCommand;
	public boolean exitRequested;
	public boolean dirtyFlag;
	public boolean exitPending;
	public boolean commandsEnabled;
	public int animFrame;
	public int animTimer;

	public interface ControlHandle extends Controllable
	{
	};

	public gameshop()
	{
		afterFPS = 2;
		firstRun = true;
		exitRequested = false;
		dirtyFlag = false;
		commandsEnabled = false;
		exitPending = false;
		aliveCount = 0;
		choice = 0;
		activeFrames = 0;
		animFrame = 0;
		animTimer = 0;
		cursorY2 = 0;
		cursorX = 0;
		itemKind = 0;
		itemKind2 = 0;
		isPlaying = false;
		actionFlag = false;
		// The off-screen image is static, so each new instance replaces it.
		drawingImage = Image.createImage(176, 182);
		payAgent = new PayAgent(this, "YX PACK,30,10022,11", "YOUR_APP_KEY");
	}

	/**
	 * Fills the first of five slots whose dataTable entry is 0. When all five are taken the entry
	 * is dropped. A log1 of 0 leaves the slot looking empty.
	 */
	public void addSlot(int log1, int log2)
	{
		for (int i = 0; i < 5; i++)
		{
			if (dataTable[i] == 0)
			{
				dataTable[i] = log1;
				caseCounts[i] = log2;
				break;
			}
		}
	}

	/**
	 * Sets bonusGrid[5] and all 11 appearance entries to priceLevel × 100, so level 3 gives 300.
	 * Callers must not exceed the array sizes.
	 */
	public void addItem(String name, int priceLevel)
	{
		this.longNames[this.itemCount] = name;
		bonusGrid[5][this.itemCount] = priceLevel * 100;
		for (int i = 0; i < 11; i++)
		{
			appearanceTable[this.itemCount][i] = priceLevel * 100;
		}

		this.itemCount++;
	}

	/**
	 * time, hp and rate are stored ×10, so a time of 5 becomes 50. Each product takes the next
	 * index.
	 */
	public void addProduct(String name, String des, int score, int bonus, int level, int time, int hp, int mp, int bullet,
			int bullet2, int rate, String from, String strs2)
	{
		itemNames[this.productCount] = name;
		itemDescriptions[this.productCount] = des;
		itemData[16][this.productCount] = score;
		itemData[11][this.productCount] = bonus;
		itemData[15][this.productCount] = level;
		itemData[13][this.productCount] = time * 10;
		itemData[12][this.productCount] = hp * 10;
		itemData[14][this.productCount] = mp;
		itemData[20][this.productCount] = bullet;
		itemData[21][this.productCount] = bullet2;
		itemData[22][this.productCount] = rate * 10;
		cardInfo[this.productCount][0] = from;
		cardInfo[this.productCount][1] = strs2;
		this.productCount++;
	}

	/**
	 * length is stored ×10000 and blocks ×1000. aimZone is the next free level index.
	 */
	public void addLevel(int balance, int length, int blocks, int weight)
	{
		this.grid[3][aimZone] = balance;
		this.grid[0][aimZone] = length * 10000;
		this.grid[1][aimZone] = blocks * 1000;
		this.grid[2][aimZone] = weight;
		this.aimZone++;
	}

	public void addCoins(int nums, int balance)
	{
		this.playerStats[5] += nums;
		armorLevels[balance] += nums;
	}

	/**
	 * Every case ends by calling updateCommands, so the softkeys follow the new state.
	 */
	public void setScreen(int balance)
	{
		if (balance == 0)
		{
			for (int i = 0; i < 10; i++)
			{
				armyValues[i] = 0;
			}
			playerStats[25] = 0;
			animTick = 0;
			for (int i = 0; i < 14; i++)
			{
				// A negative blinkTimers entry takes no part. Entries 0 to 4 are also listed in
				// bulletCount, with their grid[2] weight added to animTick. playerStats[25] ends
				// up as that count.
				if (blinkTimers[i] >= 0)
				{
					if (blinkTimers[i] <= 4)
					{
						bulletCount[playerStats[25]++] = i;
						animTick += grid[2][blinkTimers[i]];
					}

					blockLayout[blinkTimers[i]][armyValues[blinkTimers[i]]] = i;
					armyValues[blinkTimers[i]]++;
				}
			}

			this.counter = 1;
		}

		if (balance == 1)
		{
			int aInInt = 0;
			for (int i = 0; i < itemCount; i++)
			{
				aInInt += appearanceTable[i][0] * bonusGrid[0][i];
			}

			// Total is playerStats[5] plus the sum of appearanceTable[i][0] × bonusGrid[0][i].
			// With <=, a tie also replaces the stored name.
			if (this.saveSlot <= playerStats[5] + aInInt)
			{
				this.saveSlot = playerStats[5] + aInInt;
				this.emptyText = this.playerName;
			}
		}

		if (balance == 2)
		{
			this.difficulty = 0;
			// Each of the first playerStats[24] - 1 cards is added itemData[15] + itemData[0]
			// times. Writes stop silently once allyLevel is full.
			for (int i = 0; i < playerStats[24] - 1; i++)
			{
				for (int j = 0; j < itemData[15][this.cardOrder[i]] + itemData[0][this.cardOrder[i]]; j++)
				{
					if (this.allyLevel.length > this.difficulty)
					{
						this.allyLevel[this.difficulty++] = this.cardOrder[i];
					}
				}
			}
			int time = 0;
			for (int i = 0; i < 10; i++)
			{
				if (armyValues[i] > 0 && (i == 6 || i == 8 || i == 9))
				{
					if (i == 6)
					{
						time = 6;
					}

					if (i == 8)
					{
						time = 5;
					}

					if (i == 9)
					{
						time = 3;
					}

					// Groups 6, 8 and 9 add 6, 5 and 3 entries of 20 + i when they are non-empty.
					// For example, group 8 adds five 28s.
					for (int j = 0; j < time; j++)
					{
						if (this.allyLevel.length > this.difficulty)
						{
							this.allyLevel[this.difficulty++] = 20 + i;
						}
					}
				}
			}

		}

		if (balance == 3)
		{
			this.audioState = 10;
			this.cursor = 0;
			this.screen = 2;
		}

		if (balance == 4)
		{
			this.audioState = 0;
			for (int i = 0; i < this.itemCount; i++)
			{
				this.animTimers[this.audioState++] = i;
			}
			this.cursorY = 0;
			this.screen = 21;
		}

		if (balance == 5)
		{
			playerStats[10] = 0;
			for (int i = 0; i < 14; i++)
			{
				if (blinkTimers[i] >= 0)
				{
					int aInInt = 0;
					if (blinkTimers[i] == 5)
					{
						aInInt = 4;
					}

					if (blinkTimers[i] == 6)
					{
						aInInt = 4;
					}

					if (blinkTimers[i] == 7)
					{
						aInInt = 7;
					}

					if (blinkTimers[i] == 8)
					{
						aInInt = 5;
					}

					if (blinkTimers[i] == 9)
					{
						aInInt = 5;
					}

					if (blinkTimers[i] <= 4)
					{
						aInInt = 2;
					}

					// Weights are 2 for values 0 to 4, 4 for 5 and 6, 7 for 7, 5 for 8 and 9, and
					// 0 for 10 and up. Positions 2, 3, 4 and 13 count double, so value 7 at
					// position 3 adds 14.
					if (i == 2 || i == 3 || i == 4 || i == 13)
					{
						aInInt *= 2;
					}

					playerStats[10] += aInInt;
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
	public void drawPanel(Graphics g, int processor, int value, int text)
	{

		int y = 0;
		if (value == 106)
		{
			y = 7;
		}

		drawBar(g, 86 - processor / 2, 90 - value / 2 + y, processor / 4);

		drawFrame(g, 86 - processor / 2, 90 - value / 2 + y + 24, processor / 4, value / 24 - 1, text);

	}

	/**
	 * Reads one of two comma-separated records. Any balance other than 1 restores every field.
	 * Balance 1 on record 0 restores only the stats and name. Each field must be read in exactly
	 * the order saveRecord writes it, and with the same counts. The loop lengths depend on
	 * productCount, itemCount and playerStats[24], so those must match the values they had at save
	 * time.
	 */
	public void loadRecord(int recordId, int balance)
	{
		String data = "GSRecord";
		int iii = 0;
		int iii2 = 0;

		if (recordId == 0)
		{
			data += "0";
		} else
		{
			data += "1";
		}

		// the record holds all values as one comma-separated string
		String[] rmsStrings = new String[1500];

		try
		{
			RecordStore rs = RecordStore.openRecordStore(data, true);

			if (recordId == 0)
			{
				this.attackPower = 1;
				this.boardDepth = 1;
				this.lastGarbage = -1;
			}

			// A store that was just created has no record 1. getRecord then throws a
			// RecordStoreException, which the outer catch swallows, so no field is touched.
			byte[] readData = rs.getRecord(1);
			String newData = null;
			try
			{
				newData = new String(readData, "UTF-8");
			} catch (UnsupportedEncodingException e)
			{
			}

			int beginIii = 0;
			int i = 0;

			for (i = 0; i < newData.length(); i++)
			{
				if (newData.substring(i, i + 1).equals(","))
				{
					rmsStrings[iii++] = newData.substring(beginIii, i);
					beginIii = i + 1;
				}
			}

			// Every saved field ends with a comma, and saveRecord also appends an empty last
			// field. So "a,b,," splits into "a", "b", "" and a final "". Stored strings must not
			// contain a comma, or every later field shifts.
			rmsStrings[iii++] = newData.substring(beginIii, i);
			rs.closeRecordStore();

			if (balance != 1)
			{
				if (recordId == 1)
				{
					this.messageScroll = Integer.valueOf(rmsStrings[iii2++]).intValue();
					this.yOffset = Integer.valueOf(rmsStrings[iii2++]).intValue();
					this.bestScore = Integer.valueOf(rmsStrings[iii2++]).intValue();
					this.saveSlot = Integer.valueOf(rmsStrings[iii2++]).intValue();
					this.emptyText = rmsStrings[iii2++];
					for (int i2 = 0; i2 < this.productCount; i2++)
					{

						this.itemData[18][i2] = Integer.valueOf(rmsStrings[iii2++]).intValue();
					}
				}

				if (recordId == 0)
				{
					battleMode = Integer.valueOf(rmsStrings[iii2++]).intValue();
					for (int i2 = 0; i2 < 28; i2++)
					{
						this.playerStats[i2] = Integer.valueOf(rmsStrings[iii2++]).intValue();
					}

					bowTimers[0] = Integer.valueOf(rmsStrings[iii2++]).intValue();
					bowTimers[1] = Integer.valueOf(rmsStrings[iii2++]).intValue();
					bowTimers[2] = Integer.valueOf(rmsStrings[iii2++]).intValue();

					this.playerName = rmsStrings[iii2++];
					for (int i2 = 0; i2 < 12; i2++)
					{
						for (int i3 = 0; i3 < 3; i3++)
						{
							barrierTable[i3][i2] = Integer.valueOf(rmsStrings[iii2++]).intValue();
						}

						this.fuelLevel[i2] = Integer.valueOf(rmsStrings[iii2++]).intValue();
					}

					for (int i2 = 0; i2 < 11; i2++)
					{
						this.armorLevels[i2] = Integer.valueOf(rmsStrings[iii2++]).intValue();
					}

					for (int i2 = 0; i2 < 8; i2++)
					{
						for (int i3 = 0; i3 < 15; i3++)
						{
							this.animationFrames[i3][i2] = Integer.valueOf(rmsStrings[iii2++]).intValue();
						}

						this.blockValues[i2] = Integer.valueOf(rmsStrings[iii2++]).intValue();
					}

					// playerStats[24] was restored a few fields earlier from this same record, so
					// this count comes from the saved data. It must be read before cardOrder.
					for (int i2 = 0; i2 < playerStats[24]; i2++)
					{
						this.cardOrder[i2] = Integer.valueOf(rmsStrings[iii2++]).intValue();
					}

					for (int i2 = 0; i2 < 5; i2++)
					{

						this.dataTable[i2] = Integer.valueOf(rmsStrings[iii2++]).intValue();
						this.caseCounts[i2] = Integer.valueOf(rmsStrings[iii2++]).intValue();
					}

					for (int i2 = 0; i2 < this.productCount; i2++)
					{
						for (int i3 = 0; i3 < 11; i3++)
						{

							this.itemData[i3][i2] = Integer.valueOf(rmsStrings[iii2++]).intValue();
						}
						this.itemData[19][i2] = Integer.valueOf(rmsStrings[iii2++]).intValue();
					}

					for (int i2 = 0; i2 < this.itemCount; i2++)
					{
						this.bonusGrid[0][i2] = Integer.valueOf(rmsStrings[iii2++]).intValue();
						this.bonusGrid[1][i2] = Integer.valueOf(rmsStrings[iii2++]).intValue();
						this.bonusGrid[2][i2] = Integer.valueOf(rmsStrings[iii2++]).intValue();
						this.bonusGrid[3][i2] = Integer.valueOf(rmsStrings[iii2++]).intValue();
						for (int i3 = 0; i3 < 11; i3++)
						{
							this.appearanceTable[i2][i3] = Integer.valueOf(rmsStrings[iii2++]).intValue();
						}
					}

					for (int i2 = 0; i2 < 10; i2++)
					{
						this.buzzTable[i2] = Integer.valueOf(rmsStrings[iii2++]).intValue();
					}

					for (int i2 = 0; i2 < 16; i2++)
					{
						this.blinkTimers[i2] = Integer.valueOf(rmsStrings[iii2++]).intValue();
					}

					for (int i2 = 0; i2 < 6; i2++)
					{
						this.jumpTable[2][i2] = Integer.valueOf(rmsStrings[iii2++]).intValue();
					}
				}
			}

			// only the player stats and name are taken, the rest is skipped
			if (balance == 1)
			{
				iii2++;
				for (int i2 = 0; i2 < 28; i2++)
				{
					this.playerStats[i2] = Integer.valueOf(rmsStrings[iii2++]).intValue();
				}
				iii2++;
				iii2++;
				iii2++;
				this.playerName = rmsStrings[iii2++];

				for (int i2 = 0; i2 < 12; i2++)
				{
					for (int i3 = 0; i3 < 3; i3++)
					{
						iii2++;
					}

					iii2++;
				}

				for (int i2 = 0; i2 < 11; i2++)
				{
					iii2++;
				}

				for (int i2 = 0; i2 < 8; i2++)
				{
					for (int i3 = 0; i3 < 15; i3++)
					{
						iii2++;
					}

					iii2++;
				}

				for (int i2 = 0; i2 < playerStats[24]; i2++)
				{
					iii2++;
				}

				for (int i2 = 0; i2 < 5; i2++)
				{

					iii2++;
					iii2++;
				}

				for (int i2 = 0; i2 < this.productCount; i2++)
				{
					for (int i3 = 0; i3 < 11; i3++)
					{

						iii2++;
					}
					iii2++;
				}

				for (int i2 = 0; i2 < this.itemCount; i2++)
				{
					iii2++;
					iii2++;
					iii2++;
					iii2++;
					for (int i3 = 0; i3 < 11; i3++)
					{
						iii2++;
					}
				}

				for (int i2 = 0; i2 < 10; i2++)
				{
					iii2++;
				}

				for (int i2 = 0; i2 < 16; i2++)
				{
					iii2++;
				}

				for (int i2 = 0; i2 < 6; i2++)
				{
					iii2++;
				}
			}
		} catch (RecordStoreException e)
		{
		}

		// This runs even when the store could not be read. The derived tables are then rebuilt
		// from whatever blinkTimers and cardOrder now hold. The play state is reset unless
		// aboutPage is 2.
		if (recordId == 0)
		{
			if (this.aboutPage != 2)
			{
				setScreen(0);
				setScreen(2);
				this.attackPower = 0;
				this.screen = 0;
				this.paused = 0;
				this.boardDepth = 1;
				this.lastGarbage = -1;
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
		// Refreshes the best total in saveSlot and emptyText before they are written to record 1.
		setScreen(1);
		String data = "";
		int iii = 0;
		String[] fields = new String[1500];
		if (recordId == 0)
		{
			// During a record-0 save the current screen is kept in timer and screen 15 is shown
			// with subState 4. subState becomes 5 once the write is done.
			this.timer = this.screen;
			this.screen = 15;
			this.subState = 4;
			this.boardDepth = 1;
		}

		this.saving = 1;

		try
		{
			int i;
			Thread.sleep(50);

			if (recordId == 1)
			{
				data = "GSRecord1";

				fields[iii++] = Integer.toString(this.messageScroll);
				fields[iii++] = Integer.toString(this.yOffset);
				fields[iii++] = Integer.toString(this.bestScore);
				fields[iii++] = Integer.toString(this.saveSlot);
				fields[iii++] = this.emptyText;
				for (int i2 = 0; i2 < this.productCount; i2++)
				{
					fields[iii++] = Integer.toString(this.itemData[18][i2]);
				}
			}
			if (recordId == 0)
			{

				data = "GSRecord0";

				fields[iii++] = Integer.toString(battleMode);
				for (int i2 = 0; i2 < 28; i2++)
				{
					fields[iii++] = Integer.toString(this.playerStats[i2]);
				}

				fields[iii++] = Integer.toString(bowTimers[0]);
				fields[iii++] = Integer.toString(bowTimers[1]);
				fields[iii++] = Integer.toString(bowTimers[2]);

				fields[iii++] = this.playerName;
				for (int i2 = 0; i2 < 12; i2++)
				{
					for (int i3 = 0; i3 < 3; i3++)
					{
						fields[iii++] = Integer.toString(barrierTable[i3][i2]);
					}

					fields[iii++] = Integer.toString(this.fuelLevel[i2]);
				}

				for (int i2 = 0; i2 < 11; i2++)
				{
					fields[iii++] = Integer.toString(this.armorLevels[i2]);
				}

				for (int i2 = 0; i2 < 8; i2++)
				{
					for (int i3 = 0; i3 < 15; i3++)
					{
						fields[iii++] = Integer.toString(this.animationFrames[i3][i2]);
					}

					fields[iii++] = Integer.toString(this.blockValues[i2]);
				}

				for (int i2 = 0; i2 < playerStats[24]; i2++)
				{
					fields[iii++] = Integer.toString(this.cardOrder[i2]);
				}

				for (int i2 = 0; i2 < 5; i2++)
				{

					fields[iii++] = Integer.toString(this.dataTable[i2]);
					fields[iii++] = Integer.toString(this.caseCounts[i2]);
				}
				for (int i2 = 0; i2 < this.productCount; i2++)
				{
					for (int i3 = 0; i3 < 11; i3++)
					{

						fields[iii++] = Integer.toString(this.itemData[i3][i2]);
					}
					fields[iii++] = Integer.toString(this.itemData[19][i2]);
				}
				for (int i2 = 0; i2 < this.itemCount; i2++)
				{
					fields[iii++] = Integer.toString(this.bonusGrid[0][i2]);
					fields[iii++] = Integer.toString(this.bonusGrid[1][i2]);
					fields[iii++] = Integer.toString(this.bonusGrid[2][i2]);
					fields[iii++] = Integer.toString(this.bonusGrid[3][i2]);
					for (i = 0; i < 11; i++)
					{
						fields[iii++] = Integer.toString(this.appearanceTable[i2][i]);
					}
				}
				for (int i2 = 0; i2 < 10; i2++)
				{
					fields[iii++] = Integer.toString(this.buzzTable[i2]);
				}
				for (int i2 = 0; i2 < 16; i2++)
				{
					fields[iii++] = Integer.toString(this.blinkTimers[i2]);
				}

				for (int i2 = 0; i2 < 6; i2++)
				{
					fields[iii++] = Integer.toString(this.jumpTable[2][i2]);
				}

			}
			fields[iii++] = "";
		} catch (Exception e)
		{
		}

		try
		{
			// The store is deleted and recreated, so the single added record always gets id 1,
			// which is what loadRecord reads.
			RecordStore.deleteRecordStore(data);
		} catch (RecordStoreException e)
		{
		}

		try
		{
			RecordStore rs = RecordStore.openRecordStore(data, true);
			int ii;

			String buf = "";

			for (ii = 0; ii <= iii - 1; ii++)
			{

				// Every field, including the last empty one, is followed by a comma.
				buf += fields[ii] + ",";
			}

			byte[] data1 = null;

			try
			{
				data1 = buf.getBytes("UTF-8");
			} catch (UnsupportedEncodingException ex)
			{
			}

			rs.addRecord(data1, 0, data1.length);
			rs.closeRecordStore();
		} catch (RecordStoreException e)
		{
		}
		this.saving = 0;
		if (recordId == 0)
		{
			this.subState = 5;
		}

	}

	/**
	 * Inserts thousands separators for magnitudes up to 999,999,999. For example, 1234567 gives
	 * "1,234,567" and -4500 gives "-4,500". Values of 1,000,000,000 and above are returned without
	 * separators.
	 */
	public String formatNumber(int balance)
	{
		boolean flag_fuhao = false;

		if (balance < 0)
		{
			flag_fuhao = true;
			balance = -balance;
		}
		String bs = String.valueOf(balance);
		if (balance >= 1000)
		{
			if (balance < 10000)
			{
				bs = bs.substring(0, 1) + "," + bs.substring(1, 4);
			} else if (balance < 100000)
			{
				bs = bs.substring(0, 2) + "," + bs.substring(2, 5);
			} else if (balance < 1000000)
			{
				bs = bs.substring(0, 3) + "," + bs.substring(3, 6);
			} else if (balance < 10000000)
			{
				bs = bs.substring(0, 1) + "," + bs.substring(1, 4) + "," + bs.substring(4, 7);
			} else if (balance < 100000000)
			{
				bs = bs.substring(0, 2) + "," + bs.substring(2, 5) + "," + bs.substring(5, 8);
			} else if (balance < 1000000000)
			{
				bs = bs.substring(0, 3) + "," + bs.substring(3, 6) + "," + bs.substring(6, 9);
			}

		}

		if (flag_fuhao == false)
		{
			return bs;
		}
		return ("-" + bs);
	}

	/**
	 * Splits text into helpLines wherever a line would be wider than 16 "0" digits. The character
	 * that overflowed starts the next line.
	 */
	public void wrapText(String text)
	{
		int iii = 0, iii2 = 1;
		this.helpCount = 0;
		// break lines wider than 16 digit widths
		for (; iii2 <= text.length(); iii2++)
		{
			if (Font.getDefaultFont().stringWidth(text.substring(iii, iii2)) > Font.getDefaultFont().stringWidth("0")
					* 16)
			{

				this.helpLines[this.helpCount++] = text.substring(iii, iii2 - 1);
				iii = iii2 - 1;
			}
		}
		// The remainder goes in at index helpCount, so the number of lines is helpCount + 1. Empty
		// text yields one empty line.
		this.helpLines[this.helpCount] = text.substring(iii, iii2 - 1);
	}

	/**
	 * The first matching branch wins. Screen 3 with aboutPage 4, and screen 0 while paused, fall
	 * through to set 4. Screens matched by no branch give 0.
	 */
	public void updateCommands()
	{
		int newCommandSet = 0;

		if (this.commandsEnabled)
		{
			if (this.screen == 0 && this.paused == 0 && !this.actionFlag)
			{
				newCommandSet = 1;

			} else if (this.screen == 0 && this.paused == 0 && this.actionFlag)
			{
				newCommandSet = 6;
			} else if (this.screen == 18 && this.ammoCount == 2)
			{
				newCommandSet = 2;
			} else if (this.screen == 2
					|| this.screen == 3 && this.aboutPage != 4
					|| this.screen == 8 || this.screen == 9
					|| this.screen == 18
					&& (this.ammoCount == 0 || this.ammoCount == 1
							|| this.ammoCount == 3 || this.ammoCount == 4)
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
				this.canvas.removeCommand(menuCommand);
				this.canvas.removeCommand(backCommand2);
				if (newCommandSet == 1)
				{
					menuCommand = new Command("\u83dc\u5355", Command.BACK, 1);
					backCommand2 = new Command("", Command.OK, 2);

				} else if (newCommandSet == 6)
				{
					menuCommand = new Command("\u83dc\u5355", Command.BACK, 1);
					backCommand2 = new Command("\u8fd4\u56de", Command.OK, 2);
				} else if (newCommandSet == 2)
				{
					backCommand2 = new Command("\u8fd4\u56de", Command.BACK, 1);
					menuCommand = new Command("\u8f6c\u6362", Command.OK, 2);
				} else if (newCommandSet == 3)
				{
					backCommand2 = new Command("\u8fd4\u56de", Command.BACK, 1);
					menuCommand = new Command("", Command.OK, 2);
				} else if (newCommandSet == 4)
				{
					backCommand2 = new Command("\u8fd4\u56de", Command.BACK, 1);
					menuCommand = new Command("\u786e\u5b9a", Command.OK, 2);
				} else if (newCommandSet == 5)
				{
					backCommand2 = new Command("\u9000\u51fa", Command.BACK, 1);
					menuCommand = new Command("\u786e\u5b9a", Command.OK, 2);
				}

				this.canvas.addCommand(backCommand2);
				this.canvas.addCommand(menuCommand);
			}

			// Storing 0 here makes the next non-zero set rebuild the commands.
			this.commandSet = newCommandSet;
		}

	}

	public void clearHook()
	{
	}

}
