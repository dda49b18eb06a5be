/*
 * Runs a libGDX game shell around a GameTable. create sets up the asset manager, the sprite batch
 * and a y-down 480x800 camera, and every touch is unprojected into that space before it reaches
 * the table. State changes happen in two steps: init records state 30 under the instance lock, and
 * the next render's updateGame applies it by clearing loaded assets, initialising the table and
 * messaging gameHandler, then advances table logic at a fixed tick rate. While the game is paused,
 * one static background thread calls onBackgroundTick every five seconds until resume, dispose or
 * stopBgInfo interrupts it. The remaining helpers draw numbers digit by digit with an
 * MScaleAnimationPlayer: the digit value is the frame index, frame 10 is an extra sprite left of
 * the digits and frame 11 sits between two numbers.
 */
package com.albelio.slwhnd.client;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.albelio.b.AnimationPlayerUtil;
import com.albelio.b.LoadLibgdxRes;
import com.albelio.b.MScaleAnimationPlayer;
import com.albelio.d.Util;
import com.albelio.fruitmachine.client.game.GameTable;
import com.albelio.util.LogCxx;

public final class MyLibgdxGame implements ApplicationListener, InputProcessor {
	private Rectangle bounds;
	/**
	 * Scratch vector that every touch callback overwrites; after a touch it holds the last point
	 * in camera coordinates.
	 */
	public Vector3 touchPoint = null;
	
	public AssetManager manager;
	public SpriteBatch batch;
	private OrthographicCamera camera;
	
	/**
	 * Current screen state, starting at 10; render treats every value other than 30 as a screen
	 * that is only cleared.
	 */
	public byte currState=10;
	/**
	 * Pending state, where -1 means none; init writes it and updateGame consumes it, both under
	 * the instance lock.
	 */
	public byte newState=-1;

	
	public GameTable gameTable;

	/**
	 * Static, so a pause on one instance and a resume or dispose on another act on the same
	 * background thread.
	 */
	public static Thread bgThread = null;
	public static boolean bInGame=false;
	/**
	 * The background loop reads this on each pass, so setting it false ends the loop after its
	 * current sleep.
	 */
	public static boolean gamePause;
	@Override
	public final void create() {
		manager=new AssetManager();
		// Textures resolve as internal files, so asset paths given to the manager are relative to
		// the packaged assets.
		TextureLoader lcr=new TextureLoader(new InternalFileHandleResolver());
		manager.setLoader(Texture.class,lcr);

		// LoadLibgdxRes gets this same manager through a static field, so updateGame's
		// manager.clear also drops whatever was loaded through it.
		LoadLibgdxRes.manager=manager;
		batch = new SpriteBatch();
		bounds = new Rectangle(0, 0, 480.0F, 800.0F);
		camera = new OrthographicCamera();
		// Sets a y-down projection over a fixed 480x800 area: (0,0) is the top-left corner and y
		// grows downward, matching screen touch coordinates. resize never changes this area.
		camera.setToOrtho(true, 480.0F, 800.0F);
		touchPoint = new Vector3();
		Gdx.input.setInputProcessor(this);
		
		bInGame =true;
		gamePause=false;
	}

	/**
	 * Copies the texture into a new LuminanceAlpha texture, dropping colour. Only the intermediate
	 * pixmaps are freed here; the returned texture is new and nothing here disposes it.
	 */
	public static Texture toLuminanceAlpha(Texture image) {
		// prepare must come before consumePixmap. The pixmap belongs to the caller only when
		// disposePixmap returns true, which is why originalPixmap is freed only in that case.
		TextureData textureData = image.getTextureData();
		textureData.prepare();
		Pixmap originalPixmap = textureData.consumePixmap();
		// There is also an 'Alpha' format
		Pixmap newPixmap = new Pixmap(originalPixmap.getWidth(), originalPixmap.getHeight(), Pixmap.Format.LuminanceAlpha);
		newPixmap.drawPixmap(originalPixmap, 0, 0);
		Texture processedImage = new Texture(newPixmap);
		newPixmap.dispose();
		if (textureData.disposePixmap())
			originalPixmap.dispose();
		return processedImage;
	}

	@Override
	public final void dispose() {
		LogCxx.i("---------- MY GDX   dispose dispose dispose dispose dispose  ");
		// Interrupting wakes the background thread from its sleep so that it exits, and clearing
		// the reference lets a later pause start a new thread.
		if(bgThread!= null) {
			bgThread.interrupt();
			bgThread = null;
		}
		bInGame=false;
		gamePause=false;
		// Disposing the manager unloads every asset it loaded, so no texture from it may be drawn
		// after this.
		batch.dispose();
		manager.dispose();
	}

	private void updateGame(double timeElapsed) {
		// This lock pairs with the one in init, so a request is read whole and newState is reset
		// in the same step.
		synchronized(this) {
			if(newState!=-1){
				// Every state change first unloads all managed assets, so the state being entered
				// must load what it needs again.
				manager.clear();
				// Only state 30 has entry work; any other value is simply copied into currState.
				switch (newState) {
					// 30: in game
					case 30:
						if(gameTable!= null)
							gameTable.init();
						// Message 5 is sent after gameTable.init, so the handler sees an
						// initialised table. Either object may be null, and it is then skipped.
						if(gameHandler!= null)
							gameHandler.sendEmptyMessage(5);
						break;
				}
				currState=newState;
				newState=-1;
			}
		}
		
		// advance the game logic at renderTimesPerSecond ticks per second
		stateTime += timeElapsed;
		// Counts whole ticks since start: at 15 per second, 2.0 s gives 30. At most one update
		// runs per frame, so a 0.2 s frame moves ticks on by 3 but calls updateGameState once.
		long ticks = (long) (stateTime * RenderConstants.renderTimesPerSecond);
		if (ticks > lastTime) {
			lastTime = ticks;
			if(gameTable!= null) gameTable.updateGameState();
		}
	}
	
	/**
	 * Static, so elapsed time and the tick count carry over from one instance to the next; nothing
	 * here resets them.
	 */
	static double stateTime = 0;
	static long lastTime = 0;
	
	/**
	 * Receives message 5 when state 30 is entered; it may stay null.
	 */
	public GameHandler gameHandler;
	
	/**
	 * Only records the request, and the transition runs at the next render. A second call before
	 * then repeats the same request.
	 */
	public final void init(){
		synchronized (this) {
			newState=30;
		}
	}

	@Override
	public final void pause() {
		// Set before the thread starts, because the thread's loop runs only while this is true.
		gamePause=true;
		LogCxx.i(getClass()+" ---------- pause");
		// At most one background thread exists: pausing again while one is running starts nothing
		// new.
		if(bgThread == null) {
			bgThread = new Thread() {
				@Override
				public void run(){
					// Each pass sleeps five seconds and then ticks, so the first tick comes five
					// seconds after pause. An interrupt during the sleep ends the loop at once,
					// with no tick.
					while (!isInterrupted() && gamePause) {
						try {
							sleep(5*1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
							break;
						}
						if(gameTable != null)
							gameTable.onBackgroundTick();
					}
				}
			};
			bgThread.start();
		}

		
	}

	@Override
	public final void render() {
		// In state 30 with no gameTable nothing runs, not even updateGame, so a pending state
		// change waits until a table is set.
		if (currState==30) {
			if(gameTable!= null){
				updateGame(Gdx.graphics.getDeltaTime());
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				Gdx.gl.glClearColor(0f, 0f, 0f, 0);
				
				// Uses the y-down camera, so draw coordinates match the unprojected touch
				// coordinates passed to the table.
				batch.setProjectionMatrix(camera.combined);
				batch.begin();
				if(gameTable!= null) gameTable.draw();
				
				batch.end();

				// just give others a chance to do stuff
				Thread.yield();

			}
		} else {
			// Other states still call updateGame, and this is how a request from init moves the
			// game from the initial state 10 to state 30.
			updateGame(Gdx.graphics.getDeltaTime());
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			Gdx.gl.glClearColor(0, 0, 0, 0);
			// just give others a chance to do stuff
			Thread.yield();
		}
	}
	
	@Override
	public final void resize(int width, int height) {
	}
	
	@Override
	public final void resume() {
		gamePause=false;
		LogCxx.i(getClass()+" ------------ resume");
		// interrupt does not wait for the thread, so a background tick that is already running may
		// still finish.
		if(bgThread!= null) {
			bgThread.interrupt();
			bgThread = null;
		}
		
		if (gameTable!= null) {
			gameTable.onResume();
		}
	}

	@Override
	public final boolean touchDown(int x, int y, int pointer, int button) {
		touchPoint.x = x;
		touchPoint.y = y;
		// Converts the screen point into the camera's 480x800 y-down space. For example, on a
		// 960x1600 screen a touch at (480, 800) becomes (240, 400).
		camera.unproject(touchPoint);
		
		if(gameTable!= null)gameTable.touchDown((int) (touchPoint.x), (int) (touchPoint.y));
		return false;
	}

	@Override
	public final boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public final boolean keyTyped(char character) {
		return false;
	}

	@Override
	public final boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public final boolean mouseMoved(int x, int y) {
		return false;
	}

	@Override
	public final boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public final boolean touchDragged(int x, int y, int pointer) {
		touchPoint.x = x;
		touchPoint.y = y;
		camera.unproject(touchPoint);
		if(gameTable!= null)gameTable.touchDragged((int) (touchPoint.x), (int) (touchPoint.y));
		return false;
	}

	@Override
	public final boolean touchUp(int x, int y, int pointer, int button) {
		touchPoint.x = x;
		touchPoint.y = y;
		camera.unproject(touchPoint);
		// touchUp passes no position; the unprojected point is only left in touchPoint.
		if(gameTable!= null) gameTable.touchUp();
		return false;
	}
	
	
	public final void drawNumberPlayer(MScaleAnimationPlayer player, int animationId, long number, int x, int y, int gap) {
		// Same as the full overload, without the frame 10 sprite.
		drawNumberPlayer(player,animationId,number,x,y,gap,false);
	}
	
	/**
	 * x is the right edge of the row. Digits are drawn least significant first, each one width
	 * plus gap further left, and the width of frame 0 is used for every digit. For example, 305 at
	 * x 100 with width 20 and gap 2 puts 5 at 80, 0 at 58 and 3 at 36. The player's current scale
	 * is left as it is.
	 */
	public final void drawNumberPlayer(MScaleAnimationPlayer player, int animationId, long number, int x, int y, int gap,boolean bProp) {
		player.setAnimation(animationId);
        short[] rc = AnimationPlayerUtil.getImageOfPlayerRectArray(player.data, animationId, 0);
        
        int width = rc[2];
        int curX = x;
        long rest = number;
    	// This is a do-while, so a number of 0 still draws one frame 0.
    	do{
    		int key = (int) (rest % 10);
    		rest = rest/10;
    		curX = curX - width;
    		player.setFrame(key);
    		player.spriteX = curX;
    		player.spriteY = y;
    		
            player.draw(batch);

            curX = curX - gap;
    	}while(rest>0);
    	// Frame 10 is placed one more step left, past the leading digit.
    	if(bProp){
    		curX = curX - width;
    		player.setFrame(10);
    		player.spriteX = curX;
    		player.spriteY = y;
            player.draw(batch);
    	}
    }
	
	/**
	 * Centres num on cx at 0.8 scale using animation 7, always with frame 10 at the left. A gap of
	 * -3 makes each step width minus 3, so sprites overlap by 3 pixels. For example, num 42 with a
	 * frame width of 50 gives width 40, numLen 3 and a start at cx+57. Digit 2 lands at cx+17,
	 * digit 4 at cx-20 and frame 10 at cx-57, so the row spans cx-57 to cx+57.
	 */
	public final void drawCenterNumPlayer(MScaleAnimationPlayer player,long num,int cx,int sy){

		short[] rc = AnimationPlayerUtil.getImageOfPlayerRectArray(player.data, 7, 0);
		int gap=-3;
		int numLen=Util.digitCount(num)+1;
		int spriteWidth=(int) (rc[2]*0.8f);
		int curX = cx+(numLen*spriteWidth+(numLen-1)*gap)/2;
		player.setAnimation(7);
        rc = AnimationPlayerUtil.getImageOfPlayerRectArray(player.data, 7, 0);
        int width = (int) (rc[2]*0.8f);
        long rest=num;
        int key = 0;
    	do{
    		key = (int) (rest % 10);
    		rest = rest/10;
    		
    		curX = curX - width;
    		player.setFrame(key);
    		player.spriteX = curX;
    		player.spriteY = sy;
    		player.scaleX = 0.8F;
    		player.scaleY = 0.8F;
            player.draw(batch);

            curX = curX-gap;
    	}while(rest>0);
		curX = curX - width;
    	player.setFrame(10);
    	player.scaleX = 0.8F;
		player.scaleY = 0.8F;
    	player.spriteX = curX;
		player.spriteY = sy;
        player.draw(batch);

    	
	}

	/**
	 * Draws num1, the frame 11 separator and num2 as one row centred on cx. Width comes from
	 * animation 7 even when aniId differs, so aniId's digits must be as wide. Each step left is
	 * spriteWidth minus gap.
	 */
	public final void drawCenterDoubleNumPlayer(MScaleAnimationPlayer player,int aniId,long num1,long num2,int cx,int sy,float scal,int gap){
		int len1=Util.digitCount(num1);
		int len2=Util.digitCount(num2);
		short[] rc = AnimationPlayerUtil.getImageOfPlayerRectArray(player.data, 7, 0);
		int spriteWidth=(int) (rc[2]*scal);
		int len=len1+1+len2;
		// Left edge of the row. With a positive gap, the total width is len sprites minus (len-1)
		// overlaps of gap.
		int curX=cx-(len*spriteWidth+(len-1)*-gap)/2;

		player.setAnimation(aniId);
		int key;
		// Moves to the right end of num1 so its digits can be drawn from right to left.
		curX=curX+(spriteWidth-gap)*len1;
		do {
			key=(int) (num1%10);
			num1/=10;
			curX -=  spriteWidth;
			player.setFrame(key);
			player.spriteX = curX;
			player.spriteY = sy;
			player.scaleX = scal;
			player.scaleY = scal;
			player.draw(batch);
	        curX = curX+gap;
		} while (num1>0);
		
		// Recomputed from the left edge rather than from the loop's curX. For example, cx 100,
		// spriteWidth 30, gap 2, num1 12 and num2 3 give a left edge of 43 and put the separator
		// at 99.
		curX=cx-(len*spriteWidth+(len-1)*-gap)/2+(spriteWidth-gap)*len1;
		player.setFrame(11);
		player.scaleX = scal;
		player.scaleY = scal;
		player.spriteX = curX;
		player.spriteY = sy;
		player.draw(batch);

		
		// Right end of num2: one sprite past the separator plus len2 steps, which is 157 in the
		// example above.
		curX=curX+spriteWidth+(spriteWidth-gap)*(len2);

		do {
			key=(int) (num2%10);
			num2/=10;
			curX -=  spriteWidth;
			player.setFrame(key);
			player.spriteX = curX;
			player.spriteY = sy;
			player.scaleX = scal;
			player.scaleY = scal;
			player.draw(batch);
	        curX = curX+gap;
		} while (num2>0);
		
		
	}
	
	/**
	 * Centres the number, plus frame 10 when bProp is set, on x at scale scal. Unlike
	 * drawNumberPlayer, each step left is spriteWidth minus gap.
	 */
	public final void drawScalePlayer(MScaleAnimationPlayer player, int animationId, long number, int x, int y, int gap,float scal,boolean bProp) {
		short[] rc = AnimationPlayerUtil.getImageOfPlayerRectArray(player.data, animationId, 0);
        
        int spriteWidth = (int) (rc[2]*scal);
        
        int numLen=Util.digitCount(number);
        if(bProp) numLen++;
        // Starts at x plus half the row width, where the row is numLen sprites overlapping by gap.
        // For example, number 7 with bProp, spriteWidth 20, gap 4 and x 100 starts at 118, puts
        // the digit at 98 and frame 10 at 82, so the row spans 82 to 118.
        int curX = x+(numLen*spriteWidth+(numLen-1)*-gap)/2;
        player.setAnimation(animationId);
    	do{
    		int key = (int) (number % 10);
    		number = number/10;
    		curX = curX - spriteWidth;
    		player.setFrame(key);
    		player.spriteX = curX;
    		player.spriteY = y;
    		player.scaleX = scal;
    		player.scaleY = scal;
            player.draw(batch);

            curX += gap;
    	}while(number>0);
		
    	if(bProp){
    		curX = curX - spriteWidth;
    		player.setFrame(10);
    		player.scaleX = scal;
    		player.scaleY = scal;
    		player.spriteX = curX;
    		player.spriteY = y;
            player.draw(batch);
    	}
    }
	
	public final void drawNonScalePlayer(MScaleAnimationPlayer player, int animationId, long number, int x, int y, int gap,boolean bProp) {
		short[] rc = AnimationPlayerUtil.getImageOfPlayerRectArray(player.data, animationId, 0);
        
        int width = rc[2];
        
        int numLen=Util.digitCount(number);
        if(bProp) numLen++;
        // Passes drawNumberPlayer a right edge of x plus half of numLen unscaled widths and
        // (numLen-1) gaps, which matches that method's width-plus-gap steps and centres the row on
        // x.
        int curX = x+(numLen*width+(numLen-1)*gap)/2;
       
        // drawNumberPlayer leaves the scale as it finds it, so the scale is reset here first.
        player.scaleX = 1;
		player.scaleY = 1;
		drawNumberPlayer(player, animationId, number, curX, y, gap, bProp);
    }

	/**
	 * Stops the background ticker the same way resume does, but leaves gamePause unchanged.
	 */
	static void stopBgInfo() {
		if(bgThread!= null) {
			bgThread.interrupt();
			bgThread = null;
		}
	}
}
