import java.util.Random;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Controllable;
import javax.microedition.midlet.MIDlet;

public class gameshop extends MIDlet
{
    static int balance;
    static int lastScreen;
    static int animFrame2;
    static int bestScore;
    static int cursor;
    static int cursorY;
    static int counter;
    static int battleMode;
    static int attackCooldown;
    static int ammoCount;
    static int[] playerStats;
    static int helpCount;
    static int assetId;
    static int[][] bonusGrid;
    static int[][] appearanceTable;
    static int[] armorLevels;
    static int action;
    static int[] animTimers;
    static int audioState;
    static int messageScroll;
    static int dialogType;
    static int deathCount;
    static int bulletSpeed;
    static int subState;
    static int screen;
    static int nextScreen;
    static int paused;
    static int wrappedLineCount;
    static int[] flagValues;
    static int[] baseValues;
    static Random random;
    static int[][] jumpTable;
    static int[] accessStates;
    static int[] anchorPoints;
    static int[][] itemData;
    static int itemCount;
    static int amount;
    static int boostFactor;
    static int[][] grid;
    static int aimZone;
    static int[][] ammoTable;
    static int[] blinkTimers;
    static int stateIndex;
    static int[] armyValues;
    static int animTick;
    static String[] textTable;
    static int avatarId;
    static int cardOffset;
    static int selectedRow;
    static int[] cardOrder;
    static int[] alertLevels;
    static int messageMode;
    static int aboutPage;
    static int yOffset;
    static Image bgImage;
    static int digitCursor;
    static int confirmChoice;
    static boolean soundOn;
    static boolean isFinished;
    public static boolean dirty;
    public boolean actionFlag;
    static boolean nameSaved = false;
    public StringBuffer logBuffer = new StringBuffer();
    public static boolean inputDialogOpen;
    public static Image backgroundImage2;

    public interface MediaControl extends Controllable {}
    
    // Handles the current key action for whichever screen is active.
    public void handleKey()
    {       
        // On the idle main screen, action 8 goes straight to screen 4 through setScreen rather
        // than by a plain assignment.
        if(screen == 0 && paused == 0 && action == 8)
        {
            setScreen(4);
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
        
        // Idle main screen. actionFlag is cleared on every key and set only when a key opens one
        // of the two card dialogs.
        if(screen == 0 && paused == 0 && dialogType == 0)
        {
            actionFlag = false;
            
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
                dialogType = 1;
                actionFlag = true;
            }
            
            if(action == 4)
            {
                dialogType = 2;
                actionFlag = true;
            }
            
            if(action == 5)
            {}
            
            updateCommands();
            return;
        }
        else
        {
            // Card list dialog over the main screen. The visible window starts at cardOffset and
            // shows rows 0..5 (selectedRow). playerStats[24] counts the entries including the
            // final one with value 99, which starts adding a new card, so there are
            // playerStats[24] - 1 real cards.
            if(screen == 0 && paused == 0 && (dialogType == 1 || dialogType == 2))
            {
                if(action == 6 || action == 7)
                {
                    if(cardOrder[cardOffset + selectedRow] == 99)
                    {
                        audioState = 0;
                        
                        // Collects the items that may be added as a new card into animTimers, with
                        // the count in audioState. An item qualifies if it is not already owned
                        // (itemData[9] == 0) and its required level itemData[16] is not above
                        // playerStats[6]. Items 8 and 9 also need armyValues[5] > 0. Items 7, 14,
                        // 15 and 16 also need every listed prerequisite item to have itemData[18]
                        // of at least 3. All other items need nothing more.
                        for(int i = 0; i < itemCount; i++)
                        {
                            if(itemData[9][i] != 0 || itemData[16][i] > playerStats[6])
                            {
                                continue;
                            }
                            
                            int j = 0;                           
                            if(i != 8 && i != 9)
                            {                                          
                                if(i == 16)
                                {
                                    if(itemData[18][10] >= 3 && itemData[18][14] >= 3)
                                    {
                                        j = 1;
                                    }
                                }
                                else
                                {
                                    if(i == 7)
                                    {
                                        if(itemData[18][6] >= 3 && itemData[18][8] >= 3 && itemData[18][9] >= 3)
                                        {
                                            j = 1;
                                        }
                                    }
                                    else if(i == 14)
                                    {
                                        if(itemData[18][10] >= 3 && itemData[18][11] >= 3)
                                        {
                                            j = 1;
                                        }
                                    }
                                    else if(i == 15)
                                    {
                                        if(itemData[18][0] >= 3 && itemData[18][1] >= 3 && itemData[18][2] >= 3 && itemData[18][3] >= 3)
                                        {
                                            j = 1;
                                        }
                                    }
                                    else
                                    {
                                        j = 1;
                                    }
                                }
                            }
                            else if(armyValues[5] > 0)
                            {
                                j = 1;
                            }
                            
                            if(j == 1)
                            {
                                animTimers[audioState++] = i;
                            }
                        }
                        
                        // The card limit per level is anchorPoints[playerStats[6] - 1], so
                        // playerStats[6] must be 1 or more here. Going over the limit shows
                        // message 26, and an empty candidate list shows message 7.
                        if(playerStats[24] > anchorPoints[playerStats[6] - 1])
                        {
                            screen = 15;
                            nextScreen = 0;
                            subState = 26;
                        }
                        else if(audioState == 0)
                        {
                            screen = 15;
                            nextScreen = 0;
                            subState = 7;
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
                // entries cardOffset becomes 3 and the selected index is 3 + 5 = 8.
                if(action == 1)
                {
                    if(selectedRow > 0)
                    {
                        selectedRow--;
                    }
                    else if(cardOffset > 0)
                    {
                        cardOffset--;
                    }
                    else if(playerStats[24] > 6)
                    {
                        cardOffset = playerStats[24] - 5 - 1;
                        selectedRow = 5;
                    }
                    else
                    {
                        selectedRow = playerStats[24] - 1;
                    }
                }
                
                // Left and right step between the two tabs (dialogType 1 and 2). Stepping past
                // either end closes the dialog (dialogType 0).
                if(action == 2)
                {
                    if(dialogType == 1)
                    {
                        dialogType = 2;
                    }
                    else
                    {
                        dialogType = 0;
                    }
                }
                
                // cardOrder must hold -1 right after the last entry; that value is what wraps the
                // selection back to the top.
                if(action == 3)
                {
                    if(cardOrder[cardOffset + selectedRow + 1] == -1)
                    {
                        cardOffset = 0;
                        selectedRow = 0;
                    }
                    else if(selectedRow < 5)
                    {
                        selectedRow++;
                    }
                    else
                    {
                        cardOffset++;
                    }
                }
                
                if(action == 4)
                {
                    if(dialogType == 1)
                    {
                        dialogType = 0;
                    }
                    else
                    {
                        dialogType = 1;
                    }
                }

                if(action == 5)
                {}
                
                updateCommands();
                return;
            }
            
            // Pause menu. deathCount selects the column 0..4, which wraps, and bulletSpeed selects
            // the row. Changing column always resets the row to 0.
            if(paused == 1 && screen == 0)
            {
                if(action == 1)
                {
                    bulletSpeed--;
                }
                
                if(action == 2)
                {
                    bulletSpeed = 0;
                    deathCount++;
                    
                    if(deathCount > 4)
                    {
                        deathCount = 0;
                    }
                }
                
                if(action == 3)
                {
                    bulletSpeed++;
                }
                
                if(action == 4)
                {
                    bulletSpeed = 0;
                    deathCount--;
                    
                    if(deathCount < 0)
                    {
                        deathCount = 4;
                    }
                }
                
                if(action == 7)
                {
                    if(deathCount == 0)
                    {
                        if(bulletSpeed == 0)
                        {
                            // messageScroll = 1 records that a save exists. The title screen uses
                            // it to choose between loading and starting fresh. Record 1 is written
                            // before record 0.
                            messageScroll = 1;
                            saveRecord(1);
                            saveRecord(0);
                        }
                        
                        // Returns to the title screen 17 with state reset and balance 999, without
                        // saving.
                        if(bulletSpeed == 1)
                        {
                            nextScreen = 17;
                            subState = 0;
                            paused = 0;
                            dialogType = 0;
                            deathCount = 0;
                            bulletSpeed = 0;
                            screen = 17;
                            cursor = 0;
                            cursorY = 0;
                            lastScreen = 3;
                            balance = 999;
                            nameSaved = false;
                            dirty = true;
                        }
                        
                        if(bulletSpeed == 2)
                        {
                            screen = 4;
                            updateCommands();
                        }
                        
                        if(bulletSpeed == 3)
                        {                          
                            if(isFinished)
                            {
                                stopMusic();
                                isFinished = true;
                            }
                            
                            nextScreen = 17;
                            subState = 0;
                            paused = 0;
                            dialogType = 0;
                            deathCount = 0;
                            bulletSpeed = 0;
                            screen = 17;
                            cursor = 0;
                            cursorY = 0;
                            lastScreen = 3;
                            balance = 999;
                            nameSaved = false;
                            dirty = true;
                        }
                    }
                    
                    if(deathCount == 1)
                    {
                        if(bulletSpeed == 0)
                        {
                            screen = 6;
                        }
                        
                        if(bulletSpeed == 1)
                        {
                            setScreen(4);
                        }
                        
                        if(bulletSpeed == 2)
                        {
                            audioState = 0;
                            
                            // Lists the entries 0..5 of jumpTable whose level requirement
                            // jumpTable[1][k] is not above playerStats[6].
                            for(int k = 0; k < 6; k++)
                            {
                                if(jumpTable[1][k] > playerStats[6])
                                {
                                    continue;
                                }
                                
                                animTimers[audioState++] = k;
                            }
                            
                            cursor = 0;
                            cursorY = 0;
                            screen = 19;
                        }
                        
                        if(bulletSpeed == 3)
                        {
                            // At level 5 message 18 is shown instead of the level-up screen 25.
                            if(playerStats[6] == 5)
                            {
                                screen = 15;
                                nextScreen = 0;
                                subState = 18;
                            }
                            else
                            {
                                cursorY = 0;
                                screen = 25;
                            }
                        }
                        
                        if(bulletSpeed == 4)
                        {
                            openMenu(0);
                        }
                    }
                    
                    if(deathCount == 2)
                    {
                        // Advice text. Each condition that holds adds a candidate message to s2,
                        // and l counts how many conditions held. If none held, the generic text
                        // 357 is shown even when s2 has entries. Otherwise one candidate is picked
                        // at random from the k collected.
                        if(bulletSpeed == 0)
                        {
                            int k = 0;
                            int l = 0;
                            String s2[] = new String[32];
                            String s3 = "";
                            int j = 0;
                            
                            for(int i = 0; i < playerStats[24] - 1; i++)
                            {
                                j += itemData[1][cardOrder[i]];
                            }
                            
                            if(j <= 50)
                            {
                                s2[k++] = textTable[351];
                                l++;
                            }
                            
                            if(j == 0)
                            {
                                s2[k++] = textTable[352];
                                l++;
                            }
                            
                            // Text 358 is added five times so it is five times as likely to be
                            // picked as any single other candidate. Along with the other entries
                            // this gives at most 19 candidates, within the 32 slots of s2.
                            if(playerStats[24] - 1 < anchorPoints[playerStats[6] - 1] / 2)
                            {
                                s2[k++] = textTable[358];
                                s2[k++] = textTable[358];
                                s2[k++] = textTable[358];
                                s2[k++] = textTable[358];
                                s2[k++] = textTable[358];
                                l++;
                            }
                            
                            for(int i1 = 5; i1 <= 9; i1++)
                            {
                                if(playerStats[6] >= grid[3][i1] && armyValues[i1] == 0)
                                {
                                    s2[k++] = (new StringBuffer()).append(textTable[307 + i1]).append(textTable[353]).toString();
                                    l++;
                                }
                            }
                            
                            // The entries added here and by text 355 do not increase l. On their
                            // own they never stop the generic text from being chosen.
                            if(Math.abs(random.nextInt() % 2) == 0)
                            {
                                for(int j1 = 5; j1 <= 9; j1++)
                                {
                                    if(armyValues[j1] >= 1)
                                    {
                                        s2[k++] = (new StringBuffer()).append(textTable[307 + j1]).append(textTable[354]).toString();
                                    }
                                }
                            }
                            
                            if(playerStats[24] >= 10)
                            {
                                s2[k++] = textTable[355];
                            }
                            
                            if(playerStats[24] - 1 <= anchorPoints[playerStats[6] - 1] - 2)
                            {
                                s2[k++] = textTable[356];
                                l++;
                            }
                            
                            if(l == 0)
                            {
                                s3 = textTable[357];
                                
                                if(Math.abs(random.nextInt() % 16) == 0)
                                {}
                            }
                            else if(k > 0)
                            {
                                // nextInt() % k lies in -(k-1)..k-1, so Math.abs gives a valid
                                // index 0..k-1.
                                s3 = s2[Math.abs(random.nextInt() % k)];
                            }
                            
                            // Appends an ideographic full stop (U+3002) and wraps the text for the
                            // message screen 8.
                            wrapText((new StringBuffer()).append(s3).append("\u3002").toString());
                            screen = 8;
                        }
                        
                        if(bulletSpeed == 1)
                        {
                            cursorY = 0;
                            screen = 28;
                        }
                        
                        if(bulletSpeed == 2)
                        {
                            screen = 31;
                        }
                        
                        if(bulletSpeed == 3)
                        {
                            screen = 18;
                        }
                    }
                    
                    if(deathCount == 3)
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
                    
                    if(deathCount == 4)
                    {
                        if(bulletSpeed == 0)
                        {
                            setScreen(3);
                        }
                        
                        if(bulletSpeed == 1)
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
                if(deathCount == 0)
                {
                    if(bulletSpeed < 0)
                    {
                        bulletSpeed = 1;
                    }
                    
                    if(bulletSpeed > 1)
                    {
                        bulletSpeed = 0;
                    }
                }
                
                if(deathCount == 1)
                {
                    if(bulletSpeed < 0)
                    {
                        bulletSpeed = 4;
                    }
                    
                    if(bulletSpeed > 4)
                    {
                        bulletSpeed = 0;
                    }
                }
                
                if(deathCount == 2)
                {
                    if(bulletSpeed < 0)
                    {
                        bulletSpeed = 3;
                    }
                    
                    if(bulletSpeed > 3)
                    {
                        bulletSpeed = 0;
                    }
                }
                
                if(deathCount == 3)
                {
                    bulletSpeed = 0;
                }
                
                if(deathCount == 4)
                {
                    if(bulletSpeed < 0)
                    {
                        bulletSpeed = 1;
                    }
                    
                    if(bulletSpeed > 1)
                    {
                        bulletSpeed = 0;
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
                
                // cursor wraps over the audioState listed entries. With audioState 0 it ends at
                // -1.
                if(cursor >= audioState)
                {
                    cursor = 0;
                }
                
                if(cursor < 0)
                {
                    cursor = audioState - 1;
                }
                
                updateCommands();
                return;
            }
            
            if(screen == 15 && messageMode == 2)
            {
                if(action == 6)
                {
                    screen = 15;
                }
                
                updateCommands();
            }
            
            // Digit picker: digitCursor wraps over 0..9.
            if(screen == 3 && aboutPage == 1)
            {
                if(action == 2)
                {
                    digitCursor++;
                }
                
                if(action == 4)
                {
                    digitCursor--;
                }
                
                if(action == 6)
                {
                    screen = 17;
                    paused = 0;
                    aboutPage = 0;
                }
                
                if(digitCursor >= 10)
                {
                    digitCursor = 0;
                }
                
                if(digitCursor < 0)
                {
                    digitCursor = 9;
                }
                
                updateCommands();
                return;
            }
            
            if(screen == 3 && aboutPage == 2)
            {
                if(action == 6 || action == 7)
                {
                    screen = 17;
                    paused = 0;
                    aboutPage = 0;
                    updateCommands();
                    return;
                }
            }
            else
            {
                // Confirmation from the title menu. Choice 0 moves to aboutPage 1, choice 1 to
                // aboutPage 0, and the choice wraps between 0 and 1.
                if(screen == 3 && aboutPage == 4)
                {
                    if(action == 1)
                    {
                        confirmChoice++;
                        aboutPage = 4;
                    }
                    
                    if(action == 3)
                    {
                        confirmChoice--;
                        aboutPage = 4;
                    }
                    
                    if(action == 6)
                    {
                        screen = 17;
                        paused = 0;
                        aboutPage = 0;
                        updateCommands();
                    }
                    
                    if((action == 5 || action == 7) && confirmChoice == 0)
                    {
                        screen = 3;
                        paused = 0;
                        aboutPage = 1;
                    }
                    
                    if((action == 5 || action == 7) && confirmChoice == 1)
                    {
                        screen = 3;
                        paused = 0;
                        aboutPage = 0;
                    }
                    
                    if(confirmChoice >= 2)
                    {
                        confirmChoice = 0;
                    }
                    
                    if(confirmChoice < 0)
                    {
                        confirmChoice = 1;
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
                    bestScore++;
                }
                
                if(action == 4)
                {
                    bestScore--;
                }
                
                if(action == 7)
                {
                    screen = 0;
                    paused = 0;
                }
                
                // yOffset is clamped to -4..4, while bestScore toggles between 0 and 1.
                if(yOffset > 4)
                {
                    yOffset = 4;
                }
                
                if(yOffset < -4)
                {
                    yOffset = -4;
                }
                
                if(bestScore > 1)
                {
                    bestScore = 0;
                }
                
                if(bestScore < 0)
                {
                    bestScore = 1;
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
                    // The highlighted option (0 or 1) becomes battleMode only on confirm.
                    battleMode = cursor;
                }
                
                updateCommands();
                return;
            }
            if(screen == 6)
            {
                if(action > 0 && action <= 4)
                {
                    // ammoTable is a move table: the row is the current cell and the column is the
                    // direction (actions 1..4 map to columns 0..3). The new cell comes from the
                    // table, not from arithmetic.
                    boostFactor = ammoTable[boostFactor][action - 1];
                }
                
                if(action == 7)
                {
                    // A negative blinkTimers entry is an empty slot. Only the first aimZone grid
                    // columns whose level requirement grid[3] is not above playerStats[6] are
                    // offered for it.
                    if(blinkTimers[boostFactor] < 0)
                    {
                        audioState = 0;
                        
                        for(int k1 = 0; k1 <= aimZone - 1; k1++)
                        {
                            if(grid[3][k1] > playerStats[6])
                            {
                                continue;
                            }
                            
                            animTimers[audioState++] = k1;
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
                        subState = 13;
                    }
                    else
                    {
                        int l1 = 0;
                        
                        for(int i2 = 0; i2 < playerStats[24] - 1; i2++)
                        {
                            l1 += itemData[1][cardOrder[i2]];
                        }
                        
                        screen = 15;
                        nextScreen = 6;
                        avatarId = 0;
                        
                        // Chooses between message 12 and 11. The check is whether the current card
                        // stock total l1 exceeds the slot cap animTick - grid[2][slot]. Only slots
                        // holding a grid column of 4 or less can get message 12, and only message
                        // 12 leads to the stock trim.
                        if(blinkTimers[boostFactor] <= 4 && animTick - grid[2][blinkTimers[boostFactor]] < l1)
                        {
                            subState = 12;
                        }
                        else
                        {
                            subState = 11;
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
                    if((itemData[13][cardOrder[cardOffset + selectedRow]] - itemData[22][cardOrder[cardOffset + selectedRow]] * itemData[18][cardOrder[cardOffset + selectedRow]]) * amount > playerStats[5])
                    {
                        screen = 15;
                        nextScreen = 10;
                        subState = 3;
                    }
                    else
                    {
                        screen = 15;
                        nextScreen = 0;
                        subState = 1;
                        // Payment is booked under category itemData[11] + 1. itemData[3] = 2 marks
                        // a pending order, and itemData[4] keeps its size so that a cancel
                        // (subState 6) can refund exactly this amount.
                        addCoins(-(itemData[13][cardOrder[cardOffset + selectedRow]] - itemData[22][cardOrder[cardOffset + selectedRow]] * itemData[18][cardOrder[cardOffset + selectedRow]]) * amount, itemData[11][cardOrder[cardOffset + selectedRow]] + 1);
                        itemData[3][cardOrder[cardOffset + selectedRow]] = 2;
                        itemData[4][cardOrder[cardOffset + selectedRow]] = amount;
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
                                
                if(amount + itemData[1][cardOrder[cardOffset + selectedRow]] > 999)
                {                
                    amount = 999 - itemData[1][cardOrder[cardOffset + selectedRow]];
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
                    if(grid[0][animTimers[cursor]] > playerStats[5])
                    {
                        screen = 15;
                        nextScreen = 6;
                        subState = 3;
                    }
                    else
                    {                
                        // Pays grid[0] for the chosen column under category 6. screen is then set
                        // to 6, so the screen left by the setScreen calls is overridden.
                        addCoins(-grid[0][animTimers[cursor]], 6);
                        blinkTimers[boostFactor] = animTimers[cursor];
                        setScreen(0);
                        setScreen(5);
                        screen = 6;
                    }
                }
                
                if(cursor >= audioState)
                {
                    cursor = 0;
                }
                
                if(cursor < 0)
                {
                    cursor = audioState - 1;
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
                    playerStats[28] = cardOrder[cardOffset + selectedRow];
                    playerStats[29] = alertLevels[cardOffset + selectedRow];
                    
                    if(cursorY == 0)
                    {
                        // Moves the card one place up by swapping it with the previous entry,
                        // using playerStats[28] and [29] as temporaries. The first entry and the
                        // 99 entry are never moved. The selection follows the moved card.
                        if(cardOffset + selectedRow > 0 && cardOrder[cardOffset + selectedRow] != 99)
                        {
                            cardOrder[cardOffset + selectedRow] = cardOrder[cardOffset + selectedRow - 1];
                            alertLevels[cardOffset + selectedRow] = alertLevels[cardOffset + selectedRow - 1];
                            cardOrder[cardOffset + selectedRow - 1] = playerStats[28];
                            alertLevels[cardOffset + selectedRow - 1] = playerStats[29];
                            
                            if(selectedRow > 0)
                            {
                                selectedRow--;
                            }
                            else if(cardOffset > 0)
                            {
                                cardOffset--;
                            }
                        }
                        
                        screen = 0;
                    }
                    
                    if(cursorY == 1)
                    {
                        playerStats[34] = itemData[6][cardOrder[cardOffset + selectedRow]];
                        playerStats[31] = itemData[7][cardOrder[cardOffset + selectedRow]];
                        playerStats[32] = itemData[8][cardOrder[cardOffset + selectedRow]];
                        
                        cursorY = 0;
                        screen = 20;
                    }
                    
                    if(cursorY == 2)
                    {
                        // Checked in this order: a pending order offers a cancel (subState 6,
                        // default choice 1), full stock shows message 14, itemData[5] > 0 shows
                        // message 20, and otherwise the quantity screen opens.
                        if(itemData[3][cardOrder[cardOffset + selectedRow]] > 0)
                        {
                            avatarId = 1;
                            screen = 15;
                            nextScreen = 0;
                            subState = 6;
                        }
                        else if(itemData[1][cardOrder[cardOffset + selectedRow]] >= 999)
                        {
                            screen = 15;
                            nextScreen = 0;
                            subState = 14;
                        }
                        else if(itemData[5][cardOrder[cardOffset + selectedRow]] > 0)
                        {
                            screen = 15;
                            nextScreen = 0;
                            subState = 20;
                        }
                        else
                        {                            
                            // Default order is 30, reduced so stock stays at or below 999. For
                            // example, stock 980 gives 19. cursor 1 starts editing at the tens
                            // digit.
                            amount = 30;
                            
                            if(amount + itemData[1][cardOrder[cardOffset + selectedRow]] > 999)
                            {                            
                                amount = 999 - itemData[1][cardOrder[cardOffset + selectedRow]];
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
                            subState = 15;
                        }
                        else
                        {
                            avatarId = 0;
                            screen = 15;
                            nextScreen = 0;
                            subState = 2;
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
                    itemData[9][animTimers[cursor]] = 1;
                    setScreen(5);
                    // The new card takes the index that held 99, 99 moves one index further, and
                    // the count grows by one. cardOrder needs room at index playerStats[24].
                    cardOrder[playerStats[24] - 1] = animTimers[cursor];
                    cardOrder[playerStats[24]++] = 99;
                    screen = 15;
                    nextScreen = 20;
                    subState = 8;
                    // A new card starts with stock 0 and settings 1, 30 and 20. These are copied
                    // into the edit buffer playerStats[34], [31] and [32] so that the edit screen
                    // 20, reached after message 8, opens with them.
                    itemData[1][animTimers[cursor]] = 0;
                    itemData[6][animTimers[cursor]] = 1;
                    itemData[7][animTimers[cursor]] = 30;
                    itemData[8][animTimers[cursor]] = 20;
                    playerStats[34] = itemData[6][animTimers[cursor]];
                    playerStats[31] = itemData[7][animTimers[cursor]];
                    playerStats[32] = itemData[8][animTimers[cursor]];
                    cursorY = 0;
                }
                
                if(cursor >= audioState)
                {
                    cursor = 0;
                }
                
                if(cursor < 0)
                {
                    cursor = audioState - 1;
                }
                
                updateCommands();
                return;
            }
            
            if(screen == 15)
            {
                if(action == 2)
                {
                    avatarId++;
                }
                
                if(action == 4)
                {
                    avatarId--;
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
                        if(subState == 2 && avatarId == 0)
                        {
                            itemData[9][cardOrder[cardOffset + selectedRow]] = 0;
                            itemData[1][cardOrder[cardOffset + selectedRow]] = 0;
                            setScreen(5);
                            
                            // Removes the selected card by shifting later entries down. The loop
                            // reads cardOrder[playerStats[24]], so the value after the 99 entry
                            // moves up along with it.
                            for(int k2 = cardOffset + selectedRow; k2 < playerStats[24]; k2++)
                            {
                                cardOrder[k2] = cardOrder[k2 + 1];
                            }
                            
                            playerStats[24]--;
                        }
                        
                        if(subState == 6 && avatarId == 0)
                        {
                            addCoins((itemData[13][cardOrder[cardOffset + selectedRow]] - itemData[22][cardOrder[cardOffset + selectedRow]] * itemData[18][cardOrder[cardOffset + selectedRow]]) * itemData[4][cardOrder[cardOffset + selectedRow]], itemData[11][cardOrder[cardOffset + selectedRow]] + 1);
                            itemData[3][cardOrder[cardOffset + selectedRow]] = 0;
                        }
                        
                        if((subState == 11 || subState == 12) && avatarId == 0)
                        {
                            // Stock trim when leaving with subState 12. The cap is animTick -
                            // grid[2][slot]. The excess is first spread evenly over all cards but
                            // the last, then the last card takes whatever remains. Example: three
                            // cards hold 40, 30 and 30 (total 100) and the cap is 70. Each share
                            // is (100 - 70) / 3 = 10, so the first two drop to 30 and 20. The sum
                            // is now 80, so the last card loses 80 - 70 = 10 and ends at 20, for a
                            // total of 70.
                            if(blinkTimers[boostFactor] <= 4 && subState == 12 && playerStats[24] > 1)
                            {
                                int l2 = 0;
                                
                                for(int i3 = 0; i3 < playerStats[24] - 1; i3++)
                                {
                                    l2 += itemData[1][cardOrder[i3]];
                                }
                                
                                // Only indices below playerStats[24] - 2 are changed here. The
                                // last real card, at playerStats[24] - 2, is left for the
                                // remainder step below. Each card is also capped at the cap itself
                                // and floored at 0.
                                for(int j3 = 0; j3 < playerStats[24] - 2; j3++)
                                {
                                    itemData[1][cardOrder[j3]] -= (l2 - (animTick - grid[2][blinkTimers[boostFactor]])) / (playerStats[24] - 1);
                                    
                                    if(itemData[1][cardOrder[j3]] > animTick - grid[2][blinkTimers[boostFactor]])
                                    {
                                        itemData[1][cardOrder[j3]] = animTick - grid[2][blinkTimers[boostFactor]];
                                    }
                                    
                                    if(itemData[1][cardOrder[j3]] < 0)
                                    {
                                        itemData[1][cardOrder[j3]] = 0;
                                    }
                                }
                                
                                int k3 = 0;
                                
                                for(int l3 = 0; l3 < playerStats[24] - 1; l3++)
                                {
                                    k3 += itemData[1][cardOrder[l3]];
                                }
                                
                                itemData[1][cardOrder[playerStats[24] - 2]] -= k3 - (animTick - grid[2][blinkTimers[boostFactor]]);
                                
                                // If the last card cannot absorb the whole remainder it is floored
                                // at 0, and the total then stays above the cap.
                                if(itemData[1][cardOrder[playerStats[24] - 2]] < 0)
                                {
                                    itemData[1][cardOrder[playerStats[24] - 2]] = 0;
                                }
                            }
                            
                            // Clears the slot (-1 means empty, as checked on screen 6) and returns
                            // to the unpaused main screen.
                            blinkTimers[boostFactor] = -1;
                            setScreen(0);
                            setScreen(5);
                            setScreen(2);
                            screen = 0;
                            paused = 0;
                        }
                    }
                    
                    // Payout for message 28: for each listed entry, quantity bonusGrid[0] times
                    // rate bonusGrid[4], booked under category 8.
                    if(subState == 28)
                    {
                        int k2 = 0;
                        
                        for(int i3 = 0; i3 < audioState; i3++)
                        {
                            k2 += bonusGrid[0][animTimers[i3]] * bonusGrid[4][animTimers[i3]];
                        }
                        
                        addCoins(k2, 8);
                    }
                    
                    // subState 27 follows a level-up, which set animFrame2 to 0. Confirm does not
                    // leave until animFrame2 has reached 11. Every other message leaves to
                    // nextScreen.
                    if(subState != 27 || subState == 27 && animFrame2 >= 11)
                    {
                        screen = nextScreen;
                        updateCommands();
                    }
                }
                
                // avatarId is the yes/no choice on a message. It wraps between 0 and 1, and 0 is
                // the choice that carries out an action.
                if(avatarId < 0)
                {
                    avatarId = 1;
                }
                
                if(avatarId > 1)
                {
                    avatarId = 0;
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
                        // New game clears the log and the six bonusGrid[0] holdings before
                        // initLevel.
                        inputDialogOpen = true;
                        logBuffer.delete(0, logBuffer.length());
                        
                        for(int i = 0; i < 6; i++)
                        {
                            bonusGrid[0][i] = 0;
                        }                      
                        initLevel();
                    }
                    else if(cursorY == 1)
                    {
                        // With no save made (messageScroll 0), continue acts like a new game but
                        // keeps the log.
                        if(messageScroll == 0)
                        {
                            inputDialogOpen = true;                           
                            for(int i = 0; i < 6; i++)
                            {
                                bonusGrid[0][i] = 0;
                            }                       
                            initLevel();
                        }
                        else
                        {                   
                            // initLevel runs first so the loaded record overrides the fresh state.
                            initLevel();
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
                        aboutPage = 4;
                        confirmChoice = 0;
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
                        aboutPage = 2;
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
                    aboutPage = 0;
                }
                
                updateCommands();
                return;
            }
            
            if(screen == 18)
            {
                if(action == 2)
                {
                    ammoCount++;
                    
                    if(ammoCount > 4)
                    {
                        ammoCount = 0;
                    }
                }
                
                if(action == 4)
                {
                    ammoCount--;
                    
                    if(ammoCount < 0)
                    {
                        ammoCount = 4;
                    }
                }
                
                // attackCooldown cycles 0..2, and only on page 2 of ammoCount.
                if(action == 5 && ammoCount == 2)
                {
                    attackCooldown++;
                    
                    if(attackCooldown > 2)
                    {
                        attackCooldown = 0;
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
                    jumpTable[2][animTimers[cursor]]--;
                }
                
                if(action == 2)
                {
                    cursor++;
                }
                
                if(action == 3)
                {
                    jumpTable[2][animTimers[cursor]]++;
                }
                
                if(action == 4)
                {
                    cursor--;
                }
                
                if(action == 7)
                {
                    screen = 0;
                }
                
                if(cursor >= audioState)
                {
                    cursor = 0;
                }
                
                if(cursor < 0)
                {
                    cursor = audioState - 1;
                }
                
                // The limit runs after the cursor has wrapped, so it applies to the entry now
                // selected. Up and down both toggle jumpTable[2] between 0 and 1. At least one
                // entry must be listed so that animTimers[cursor] is a valid index.
                if(jumpTable[2][animTimers[cursor]] > 1)
                {
                    jumpTable[2][animTimers[cursor]] = 0;
                }
                
                if(jumpTable[2][animTimers[cursor]] < 0)
                {
                    jumpTable[2][animTimers[cursor]] = 1;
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
                            subState = 10;
                        }
                        else
                        {
                            itemData[7][cardOrder[cardOffset + selectedRow]] = playerStats[31];
                            itemData[8][cardOrder[cardOffset + selectedRow]] = playerStats[32];
                            screen = 15;
                            nextScreen = 0;
                            subState = 9;
                        }
                        
                        itemData[6][cardOrder[cardOffset + selectedRow]] = playerStats[34];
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
                    helpCount++;
                }
                
                if(action == 3)
                {
                    cursorY++;
                }
                
                if(action == 4)
                {
                    helpCount--;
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
                        
                        if(amount + bonusGrid[0][animTimers[helpCount]] > 3000)
                        {
                            amount = 3000 - bonusGrid[0][animTimers[helpCount]];
                        }
                        
                        if(bonusGrid[0][animTimers[helpCount]] >= 3000)
                        {
                            screen = 15;
                            nextScreen = 21;
                            subState = 25;
                        }
                        else
                        {
                            screen = 22;
                            assetId = animTimers[helpCount];
                            cursor = 1;
                        }
                    }
                    
                    if(cursorY == 1)
                    {
                        if(bonusGrid[0][animTimers[helpCount]] == 0)
                        {
                            screen = 15;
                            nextScreen = 21;
                            subState = 24;
                        }
                        else
                        {
                            // Default sell amount is 50, reduced to the current holding.
                            screen = 23;
                            amount = 50;
                            
                            if(amount > bonusGrid[0][animTimers[helpCount]])
                            {
                                amount = bonusGrid[0][animTimers[helpCount]];
                            }
                            
                            assetId = animTimers[helpCount];
                            cursor = 1;
                        }
                    }
                    
                    if(cursorY == 2)
                    {
                        if(bonusGrid[0][animTimers[helpCount]] == 0)
                        {
                            screen = 15;
                            nextScreen = 21;
                            subState = 24;
                        }
                        else
                        {
                            screen = 15;
                            nextScreen = 21;
                            subState = 32;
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
                
                // helpCount picks the asset from the audioState listed entries and wraps at both
                // ends.
                if(helpCount >= audioState)
                {
                    helpCount = 0;
                }
                
                if(helpCount < 0)
                {
                    helpCount = audioState - 1;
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
                    cursor = assetId;
                }
                
                if(action == 7)
                {
                    if(screen == 22)
                    {
                        // Buy price per unit is a 5% markup in integer math, truncated before it
                        // is multiplied by amount. Example: 30 * 105 / 100 = 31 (31.5 truncated),
                        // and 31 * 50 = 1550.
                        if(appearanceTable[assetId][0] * 105 / 100 * amount > playerStats[5])
                        {
                            screen = 15;
                            nextScreen = 22;
                            subState = 3;
                        }
                        else
                        {
                            // bonusGrid[1] accumulates what was paid for this asset, and
                            // bonusGrid[0] holds the quantity.
                            bonusGrid[1][assetId] += appearanceTable[assetId][0] * 105 / 100 * amount;
                            bonusGrid[0][assetId] += amount;
                            addCoins(-(appearanceTable[assetId][0] * 105 / 100 * amount), 7);
                            screen = 15;
                            nextScreen = 0;
                            subState = 22;
                        }
                    }
                    else
                    {                        
                        bonusGrid[0][assetId] -= amount;
                        // Selling credits 88% of the base price but lowers the paid total at the
                        // 105% rate. Example: 30 * 88 / 100 = 26 per unit, so selling 50 credits
                        // 1300 and removes 1550 from bonusGrid[1].
                        addCoins(appearanceTable[assetId][0] * 88 / 100 * amount, 7);
                        bonusGrid[1][assetId] -= appearanceTable[assetId][0] * 105 / 100 * amount;
                        
                        // The paid total is kept at 1 or more, including when the holding reaches
                        // zero.
                        if(bonusGrid[0][assetId] == 0)
                        {
                            bonusGrid[1][assetId] = 1;
                        }
                        
                        if(bonusGrid[1][assetId] < 1)
                        {
                            bonusGrid[1][assetId] = 1;
                        }
                        
                        screen = 15;
                        nextScreen = 0;
                        subState = 23;
                    }
                }
                
                // The quantity limits are skipped on the confirming key, so confirm always uses
                // the amount already limited by earlier presses. Buying keeps holding plus amount
                // at or below 3000, and selling keeps amount at or below the holding.
                if(action != 7 && screen == 22)
                {                
                    if(amount + bonusGrid[0][assetId] > 3000)
                    {                         
                        amount = 3000 - bonusGrid[0][assetId];
                    }
                }
                
                if(action != 7 && screen == 23)
                {                   
                    if(amount > bonusGrid[0][assetId])
                    {                          
                        amount = bonusGrid[0][assetId];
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
                
                if(cursor >= audioState)
                {
                    cursor = 0;
                }
                
                if(cursor < 0)
                {
                    cursor = audioState - 1;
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
                        // wrappedLineCount / 6 + 1 pages are used; for example, 13 lines give 3
                        // pages.
                        wrapText(textTable[58 + playerStats[6]]);
                        // audioState here is the page count for the viewer screen 33.
                        audioState = (wrappedLineCount / 6) + 1;
                        cursor = 0;
                        screen = 33;
                    }
                    
                    if(cursorY == 1)
                    {
                        if(playerStats[7] == 0)
                        {
                            screen = 15;
                            nextScreen = 0;
                            subState = 29;
                        }
                        else if(accessStates[playerStats[6] - 1] * 100000 > playerStats[5])
                        {
                            screen = 15;
                            nextScreen = 0;
                            subState = 3;
                        }
                        else
                        {
                            // After payment the level rises and playerStats[9] and [12] grow by 30
                            // and 3. playerStats[7] is reset, and animFrame2 restarts for the
                            // timed message 27.
                            addCoins(-accessStates[playerStats[6] - 1] * 100000, 6);
                            playerStats[9] += 30;
                            playerStats[12] += 3;
                            playerStats[7] = 0;
                            playerStats[6]++;
                            animFrame2 = 0;
                            screen = 15;
                            nextScreen = 26;
                            subState = 27;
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
                    subState = 28;
                }
                
                if(cursor >= audioState)
                {
                    cursor = 0;
                }
                
                if(cursor < 0)
                {
                    cursor = audioState - 1;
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
                
                // Leaving screen 29 clears every armorLevels entry. Screen 28 leaves on confirm
                // only.
                if((action == 6 || action == 7) && screen == 29)
                {
                    for(int k = 0; k < armorLevels.length; k++)
                    {
                        armorLevels[k] = 0;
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
                if(action == 7)
                {
                    cursor++;
                }
                
                // It takes audioState + 1 confirms to pass the end. The game then saves (record 1,
                // then 0) and returns to the title screen with the same reset as the pause-menu
                // option.
                if(cursor > audioState)
                {
                    if(isFinished)
                    {
                        stopMusic();
                        isFinished = true;
                    }
                    
                    messageScroll = 1;
                    
                    saveRecord(1);
                    saveRecord(0);
                    nextScreen = 17;
                    subState = 0;
                    paused = 0;
                    dialogType = 0;
                    deathCount = 0;
                    bulletSpeed = 0;
                    screen = 17;
                    cursor = 0;
                    cursorY = 0;
                    lastScreen = 3;
                    balance = 999;                    
                    dirty = true;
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
}
