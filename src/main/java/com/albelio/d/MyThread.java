/*
 * Background thread that loops until stopRequested is set, sleeping sleepTime (10 seconds by
 * default) between passes. On each pass, updateCheck calls update once at least sleepTime has
 * passed since startTime, then resets startTime to the current time.
 */
package com.albelio.d;

public class MyThread extends Thread
{
    public long startTime;
    public long sleepTime = 10000L;
    public long updateInterval;
    public long createTime;
    public long lastUpdateTime;
    /**
     * Volatile, so a stop request made on another thread is seen by the loop; the thread exits
     * after its current sleep.
     */
    public volatile boolean stopRequested = false;

    public MyThread(String name)
    {
        super(name);
        long now = System.currentTimeMillis();
        createTime = now;
        startTime = now;
    }

    @Override
    public void run()
    {
        while(!stopRequested)
        {
            updateCheck();
        	
            try
            {
                // An interrupt only cuts this sleep short, because the exception is swallowed and
                // the loop continues until stopRequested is true.
                Thread.sleep(sleepTime);
            }
            catch(InterruptedException e)
            {
            }
        }
    }

    public void update()
    {
        lastUpdateTime = System.currentTimeMillis();
        if(System.currentTimeMillis() >= lastUpdateTime + updateInterval)
        {
        }
    }

    public void updateCheck()
    {
        long now = System.currentTimeMillis();
        boolean due;
        if(now < startTime + sleepTime)
        {
            due = false;
        }
        else
        {
            startTime = now;
            due = true;
        }
        if(due)
        {
            update();
        }
    }
    
}
