/*
 * Drives a state machine one frame at a time. Each updateGameState call runs the subclass's tick,
 * then applies any state requested through setGameState. Before the switch it calls
 * onStateChanged, then restarts the per-state frame count and start time. Once isGameOver is set,
 * nothing advances.
 */
package com.albelio.c.a;

public abstract class GameStateManager {

    public int gameState;
    public int newState;
    public int queuedState;
    public int stateCount;

    public long startTime;    
    public boolean isGameOver;
    
    private boolean skipTick;
    public GameStateManager() {
        gameState = 0;
        newState = -1;
        queuedState = -1;
    }

    public final void updateGameState() 
    {
        if(!isGameOver)
        {
            tick();
            
            if(newState != -1)
            {
                // onStateChanged runs while gameState still holds the old value, so a subclass can
                // compare the old and new states here.
                onStateChanged(newState);
                gameState = newState;
                resetStateCount();
                newState = -1;
            } else
            if(skipTick)
                skipTick = false;
            else
                stateCount++;
        }
    }
    
    public abstract void tick();
        
    public abstract void onStateChanged(int newState); 

    public final long getStateDuration(){
        return System.currentTimeMillis() - startTime;
    }
    
    public final void resetStateCount() 
    {
        startTime = System.currentTimeMillis();
        stateCount = 0;
    }

    public final void setGameState(int state) 
    {
        newState = state;
        queuedState = -1;
    }
}
