/*
 * Runs a full-screen Android activity whose cocos2d GL view hosts one Layer, MainMenu, which shows
 * a title screen and then, after the first touch, plays a river game. The player drags a knob to
 * steer a boat, catches falling people and floats, is pushed by planks and boxes, and hands
 * rescued people to a helicopter that passes from time to time. The activity holds static state
 * that the layer reads directly: screen size and scale relative to a 480x320 layout, the sound
 * players, the billing helper, the ad object and the preferences editor. onStart must set these up
 * before the layer is built.
 */
package com.us.forest_rescue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.us.inappbilling.util.IabHelper;
import com.us.inappbilling.util.IabResult;
import com.us.inappbilling.util.Inventory;
import com.us.inappbilling.util.Purchase;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;

import org.cocos2d.actions.ActionManager;
import org.cocos2d.actions.interval.RotateTo;
import org.cocos2d.layers.Layer;
import org.cocos2d.menus.Menu;
import org.cocos2d.menus.MenuItemImage;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Label;
import org.cocos2d.nodes.Scene;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.nodes.TextureManager;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.transitions.FadeTransition;
import org.cocos2d.transitions.TransitionScene;
import org.cocos2d.types.CCPoint;
import org.cocos2d.types.CCRect;

/**
 * Activity lifecycle drives the game. onCreate builds the GL view and the ad and billing objects,
 * onStart starts the scene once, onResume and onPause pause and resume music and the Director, and
 * onDestroy releases sounds and shared cocos2d caches.
 */
public class FloodRescue extends Activity {
	
	/**
	 * Content view of the activity; the Director is attached to it in onStart, so every scene
	 * draws here.
	 */
	private CCGLSurfaceView mGLSurfaceView;
	
	/**
	 * Screen size in pixels, filled by getScaledCoordinate on every onStart.
	 */
	private static float camera_width = 0;
	private static float camera_height = 0;
	/**
	 * Ratio of the screen to a 480x320 layout, so game coordinates written in layout units are
	 * multiplied by these. For example, a 1280x720 screen gives 2.667 and 2.25.
	 */
	private static float scaled_width = 0;
	private static float scaled_height = 0;
	
	private static final float TRANSITION_DURATION = 0.5f;
	private static Handler handler;
	/**
	 * Players for music and effects are created in createSound, kept static so MainMenu can start
	 * them, and released in onDestroy.
	 */
	public static MediaPlayer m_pMusicPlayer = null;
	public static MediaPlayer m_helicopter = null;
	public static MediaPlayer m_Rescue = null;
	public static MediaPlayer m_Life = null;
	public static MediaPlayer m_Pip = null;
	public static MediaPlayer m_Kill = null;
	private static Context mContext;
	//InApp billing
	private static final String InAppTAG = "com.us.inappbilling";
	/**
	 * Product id used three ways: to launch the purchase flow, to match the finished purchase, and
	 * to find the purchase to consume in the inventory.
	 */
	static final String ITEM_SKU = "removeads";
	static MenuItemImage more;
	/**
	 * Static so the consume callback can hide the button after a successful purchase.
	 */
	static MenuItemImage btn_remove;
	/**
	 * Created in onCreate with the key from the string resources, set up asynchronously, and
	 * disposed in onDestroy.
	 */
	static IabHelper mHelper;
	
	private static final String TAG = "com.us.inappbilling";
	
	//........Startapp init..........
		public static StartAppAd startAppAd = null;
	
	//dealing with shared preference
		static SharedPreferences sharedPreferences;
		/**
		 * One editor from onCreate is reused; the consume callback writes AD_REMOVE_CHECK through
		 * it and gameOver reads the flag back through sharedPreferences.
		 */
		static SharedPreferences.Editor editor;
		
	//Google play url.....
		private static final String APP_TITLE = "Forest Rescue";
		/**
		 * Package name put into the store intent when the player taps the rate button.
		 */
		private static final String APP_PNAME = "com.us.forestrescue";

	// number of finished games, used to alternate rate dialog and ads
	private static int count = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		// The title feature has to be requested before setContentView, which is why this comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				             WindowManager.LayoutParams.FLAG_FULLSCREEN);
				
		// The GL surface becomes the whole content; the Director attaches to it later, in onStart.
		mGLSurfaceView = new CCGLSurfaceView(this);
		
		setContentView(mGLSurfaceView);
		
		// The SDK is initialised here, before the StartAppAd object is created at the end of
		// onCreate.
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
		
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(FloodRescue.this);
		editor = sharedPreferences.edit();  
		
		
		//........inapp billing init........  
		String base64EncodedPublicKey = Director.sharedDirector().getActivity().getString(R.string.key);
		// The public key is read from the string resource R.string.key and passed to the helper,
		// which uses it for purchases.
		mHelper = new IabHelper(Director.sharedDirector().getActivity(), base64EncodedPublicKey);
		
		// Setup finishes asynchronously, and its result is only printed; no flag records it, so
		// removeAds runs whether or not setup has succeeded.
		mHelper.startSetup(new
		        IabHelper.OnIabSetupFinishedListener() {
		   public void onIabSetupFinished(IabResult result) 
		   {
		      if (!result.isSuccess()) 
		      {
		         System.out.println("In-app Billing setup failed: " + result);
		      } else 
		      {
		         System.out.println("In-app Billing is set up OK");
		      }
		   }
		});
		
		// Ad object used by onResume, onPause and gameOver.
		startAppAd = new StartAppAd(FloodRescue.this);
	}

	/**
	 * Asks Play Services for the advertising id and the limit-tracking flag; both values are read
	 * and then dropped. The library call blocks, and IllegalStateException, which it throws when
	 * called on the main thread, is caught and printed here.
	 */
	public void getIdThread() throws GooglePlayServicesAvailabilityException {
		AdvertisingIdClient.Info adInfo = null;
		try {
			try {
				adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (GooglePlayServicesRepairableException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			
		} catch (GooglePlayServicesNotAvailableException e) {
		}
		adInfo.getId();
		adInfo.isLimitAdTrackingEnabled();
	}
	
	@Override
	public void onStart() 
	{
		super.onStart();	
		
		//...........getting value from the inapp billing.............
				boolean checkValue1 = sharedPreferences.getBoolean("AD_REMOVE_CHECK", false);
				// AD_REMOVE_CHECK is only printed here; the flag changes behaviour only in
				// gameOver.
				System.out.println("Checkbuy value start= "+checkValue1);
				
		// Scale factors are recomputed on every start, before any sprite is created, so the layer
		// is sized for the current display.
		getScaledCoordinate();
		
		// back from the background the running game and its sounds carry on
		if(Director.sharedDirector().getRunningScene() != null)
			return;
		
		// Sounds are created only on the first start, before MainMenu is built, because the
		// MainMenu constructor calls playMusic straight away.
		createSound();
		
		// The view must be attached before runWithScene, or the scene has no surface to draw on.
		Director.sharedDirector().attachInView(mGLSurfaceView);
		Scene scene = Scene.node();
        		
		// The single game layer is placed at z -1 in a bare scene; all game and menu sprites are
		// its children.
		scene.addChild(new MainMenu(), -1);
    	Director.sharedDirector().runWithScene(scene);
	}
	
	

    @Override
    public void onDestroy() 
    {    	        
        // Teardown releases every sound player and the billing helper, then clears the cocos2d
        // action manager and texture cache; both are global singletons and would otherwise outlive
        // the activity.
        super.onDestroy();  
        
        if(m_pMusicPlayer != null)
		{
			m_pMusicPlayer.stop();
			m_pMusicPlayer.release();
			m_pMusicPlayer = null;
			
		}
        m_helicopter.release();
        m_Rescue.release();
        m_Life.release();
        m_Pip.release();
        m_Kill.release();
        mHelper.dispose();

        // Running actions are removed first, then the textures, so no action is left holding a
        // sprite whose texture is freed.
        ActionManager.sharedManager().removeAllActions();
        TextureManager.sharedTextureManager().removeAllTextures();
    }
    
    @Override
	public void onResume()
    {
		// On launch onStart runs before onResume, so the music player already exists when it is
		// restarted here; resuming the Director restarts the scheduled game callbacks.
		super.onResume();
		startAppAd.onResume();
		m_pMusicPlayer.start();
		
    	Director.sharedDirector().resume();
	}

    @Override
	public void onPause() {
		// Music is paused only if it is playing, and pausing the Director freezes flowRiver,
		// itemProc and the other scheduled callbacks while the app is in the background.
		super.onPause();
		startAppAd.onPause();
		if(m_pMusicPlayer.isPlaying())
		{
			m_pMusicPlayer.pause();
		}
		
		Director.sharedDirector().pause();
		
		startAppAd.onPause();
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	
    	// Back is swallowed and shows the exit dialog instead of reaching super, so the game ends
    	// only through that dialog's Yes button; every other key gets the default handling and its
    	// result.
    	boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exitGameDialog();
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}

		return ret;
	}
    
  //exit dialog function
  	public void exitGameDialog() {
  		
  		// Confirmation dialog for Back. No just closes it and leaves the game running; Yes calls
  		// finish, which leads to onDestroy and the release of the sounds.
  		new AlertDialog.Builder(this)
  				.setIcon(R.drawable.icon)
  				.setTitle("Exit the Game!")
  				.setMessage("Are you sure?")
  				.setNegativeButton("No",
  						new DialogInterface.OnClickListener() {
  							public void onClick(DialogInterface dialog,
  									int whichButton) {

  							}
  						})
  				.setPositiveButton("Yes",
  						new DialogInterface.OnClickListener() {
  							public void onClick(DialogInterface dialog,
  									int whichButton) {
  								// Finishing the activity triggers onDestroy, which releases the
  								// players and disposes the billing helper.
  								finish();
  							}
  						}).create().show();
  	}
    /**
     * Each MediaPlayer.create loads and prepares one raw resource, so start can be called on it at
     * once; the players are reused for every playback.
     */
    private void createSound()
    {
		//.......background music.......
	  m_pMusicPlayer = MediaPlayer.create(this, R.raw.music);
      m_helicopter = MediaPlayer.create(this, R.raw.helicopter);
	    m_Rescue = MediaPlayer.create(this, R.raw.rescue);
        m_Life = MediaPlayer.create(this, R.raw.life);
	   m_Pip = MediaPlayer.create(this, R.raw.pip);
	 m_Kill = MediaPlayer.create(this, R.raw.kill_man); 	
	}	
    
	/**
	 * Reads the display size and derives the per-axis scale against 480x320. For example, an
	 * 800x480 screen gives scaled_width 1.667 and scaled_height 1.5.
	 */
	private void getScaledCoordinate()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		camera_width = metrics.widthPixels;
		camera_height = metrics.heightPixels;
		
		scaled_width = camera_width/480;
		scaled_height = camera_height/320;
	}
	
	/**
	 * Builds a FadeTransition by reflection, using a constructor that takes a float and the
	 * runtime class of s. getConstructor needs an exact parameter match, and every exception is
	 * swallowed, so the method returns null when no such constructor exists or construction fails.
	 */
	@SuppressWarnings("unchecked")
	static TransitionScene newScene(float d, Scene s)
	{
		TransitionScene scene = null;
		
	    try {
	        Class<FadeTransition> c = FadeTransition.class;
	        Class<?>[] partypes = new Class[]{Float.TYPE, s.getClass()};
	        Constructor<FadeTransition> ctor = c.getConstructor(partypes);
	        Object arglist[] = new Object[2];
	        // Autoboxing turns the float into a Float, which reflection unwraps for the primitive
	        // float parameter.
	        arglist[0] = d;
	        arglist[1] = s;
	        scene = ctor.newInstance(arglist);
	        
	        
	    } catch (Exception e) 
	    {}
	    
	    return scene;
	}
	
	/**
	 * One layer is both the title screen and the game. The first touch calls startGame, which
	 * builds the play field and schedules per-frame callbacks that share the fields below.
	 */
	@SuppressWarnings("unused")
	static class MainMenu extends Layer {
		private Sprite[] bgSprite;
		private Sprite boat, help;
		private Label lblLife;
		private Sprite[] lifeBar;
		private Sprite gameOver, moveBoard;
		private Sprite[] helicopter;
		private Sprite[] bubi;
		private Sprite particle;
		private Sprite full;
		/**
		 * Frame indexes: one cycles the five river backgrounds, the other the five helicopter
		 * frames; each runs 0..4 and is reset when it passes 4.
		 */
		private int nFrameForRiver, nFrameForHeli;
		/**
		 * Order is fixed by loadItems: 0 man, 1 float, 2 plank, 3 box. itemProc switches on the
		 * index, so the order must not change.
		 */
		private ArrayList<Sprite> itemArray;
		/**
		 * Rescued people currently aboard (0..RESCUE_MAX_NUM) and hit counters; the hit counters
		 * only decide which collision plays the pip sound.
		 */
		private int nRescueCount, nHitMan, nHitPlank, nHitBox;
		/**
		 * bBoardRotate is set while the drag is on the knob; bBoardMove turns on boat motion in
		 * doneGame once an angle has been taken.
		 */
		private boolean bBoardMove, bBoardRotate;
		/**
		 * boatSpeed is in layout units per frame, from 0 to 2; boat_angle is in degrees, 0
		 * pointing up, positive to the right, in the range -180..180.
		 */
		private float boatSpeed, boat_angle;
		/**
		 * heli_state (0..7) is the start octant chosen by setHelicopterPos and picks the motion
		 * branch in helicopterProc; nTakeShipCount counts frames in which the hovering helicopter
		 * is over the boat.
		 */
		private int heli_state, nTakeShipCount;
		private CCPoint heliPos;
		private int nLifeCount;
		private boolean bGameStart;
		/**
		 * The knob is held in a 320..400 by 40..120 box around its rest point (360,80), so it can
		 * move at most 40 units from the rest point on each axis.
		 */
		private final float BOARD_MIN_X = 320;
		private final float BOARD_MAX_X = 400;
		private final float BOARD_MIN_Y = 40;
		private final float BOARD_MAX_Y = 120;
		private final float BOARD_INIT_POS_X = 360;
		private final float BOARD_INIT_POS_Y = 80;
		/**
		 * Bounds applied to the boat centre by setBoatLimitPos.
		 */
		private final float BOAT_MIN_X = 84;			
		private final float BOAT_MAX_X = 440;
		private final float BOAT_MIN_Y = 30;
		private final float BOAT_MAX_Y = 300;
		/**
		 * Capacity of the boat, and also the number of progress bars in lifeBar.
		 */
		private final int RESCUE_MAX_NUM = 5;
		private final int BUBI_COUNT = 100;
		/**
		 * True while the helicopter is in its slow hover band; only then is a handover to the boat
		 * checked.
		 */
		private boolean bHeliStop;
		/**
		 * Frame counter that starts at 1; the helicopter is shown only once it reaches 1000 and is
		 * set back to 1 each time the helicopter leaves the screen.
		 */
		private int appearHelicopterInterval;
		private Menu restartMenu;
		
		public MainMenu() {
			
			// Z-order: river frames 0, boat, help and menu 1, frame overlay 2, helicopter 3, HUD
			// 4, game-over screen 5.
			int Zorder = 0;

			// ...........background sprite.............
			bgSprite = new Sprite[5];
			// Five river frames are stacked at the screen centre; flowRiver shows one at a time to
			// animate the water.
			for (int i = 0; i < 5; i++) {
				bgSprite[i] = Sprite
						.sprite(String.format("gfx/bg_%d.png", i + 1));
				bgSprite[i].setScaleX(scaled_width / 2.0f);
				bgSprite[i].setScaleY(scaled_height / 2.0f);
				bgSprite[i]
						.setPosition(camera_width / 2.0f, camera_height / 2.0f);
				addChild(bgSprite[i], Zorder);
			}

			// ............around_bg sprite.........
				Zorder = 2;
			Sprite around_bg = Sprite.sprite("gfx/around_bg.png");
			around_bg.setScaleX(scaled_width / 2.0f);
			around_bg.setScaleY(scaled_height / 2.0f);
			around_bg.setPosition(camera_width / 2.0f, camera_height / 2.0f);
			addChild(around_bg, Zorder);
			
			//..............boat sprite................
			Zorder = 1;
			boat = Sprite.sprite("gfx/boat.png");
			boat.setScaleX(scaled_width * 0.5f / 2.0f);
			boat.setScaleY(scaled_height * 0.5f / 2.0f);
			boat.setPosition(camera_width / 2.0f, camera_height / 2.0f);
			addChild(boat, Zorder);
			
			//.............help sprite.................
			help = Sprite.sprite("gfx/help.png");
			help.setScaleX(scaled_width / 2.0f);
			help.setScaleY(scaled_height / 2.0f);
			// The help card is set slightly right of centre, at 27/50 of the width.
			help.setPosition(camera_width * 27 / 50.0f, camera_height / 2.0f);			
			addChild(help, Zorder);
						
			//...........Inapp billing-remove ad............
			btn_remove = MenuItemImage.item("gfx/remove_ads.png", "gfx/remove_ads.png", this, "removeAds");
			btn_remove.setScaleX(scaled_width * 0.5f /1.5f);
			btn_remove.setScaleY(scaled_height * 0.5f /1.5f);
			btn_remove.setPosition(camera_width  *1/2.0f, camera_height/6.5f);
			// The menu is placed at the origin so that btn_remove's position counts in layer
			// coordinates rather than offset from the menu's default centre.
			Menu menu = Menu.menu(btn_remove);
			menu.setPosition(0, 0);
			addChild(menu, Zorder);       
						
			// bGameStart stays true until the first touch, which ccTouchesBegan turns into one
			// call to startGame.
			bGameStart = true;

			// playMusic needs m_pMusicPlayer, which onStart creates before building this layer.
			playMusic();
			
			// Without this flag the layer gets no ccTouches callbacks, so the game could neither
			// start nor be steered.
			isTouchEnabled_ = true;

			// The river animation runs every 0.2 s from the title screen on and is never
			// unscheduled.
			schedule("flowRiver", 0.2f);

		}
        public void moreapps()
        {
        }
      //removeAds function for the inapp billing.......
        public void removeAds()
        {
        	// The purchase result comes back in mPurchaseFinishedListener; request code 10001 and
        	// an empty payload are passed with it.
        	System.out.println("////////////.inapp billing...////...");
        	mHelper.launchPurchaseFlow(Director.sharedDirector().getActivity(), ITEM_SKU, 10001, 
            		mPurchaseFinishedListener, "");
        }
      //Purchase Listener
        public void consumeItem()
        {
    		// The consume step itself happens in mReceivedInventoryListener once the inventory
    		// query returns.
    		mHelper.queryInventoryAsync(mReceivedInventoryListener);
        }
    	
    	/**
    	 * First step of the chain purchase, then inventory query, then consume; only a successful
    	 * purchase of ITEM_SKU goes on to consumeItem.
    	 */
    	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new
    			IabHelper.OnIabPurchaseFinishedListener() 
    	{
    	   public void onIabPurchaseFinished(IabResult result, Purchase info)
    	   {
    		   Log.d(InAppTAG, "Purchase finished: " + result + ", purchase: " + info);
    		   if(result.isFailure())
    		   {
    			   System.out.println("Error purchasing: " + result);
    		   } else	   
    		   if(!verifyDeveloperPayload(info))
    		   {
    			   System.out.println("Error purchasing. Authenticity verification failed.");
    		   }else
    		   {
    			   Log.d(InAppTAG, "Purchase successful.");
    			   // A successful purchase of any other SKU is logged and not consumed.
    			   if(info.getSku().equals(ITEM_SKU))
    			   {
    				   Log.d(InAppTAG, "Purchase is gas. Starting gas consumption.");
    	                 consumeItem();
    			   }
    		   }
    	   }
    	};
    	
    	/**
    	 * Second step: after a successful query the owned ITEM_SKU purchase is consumed; a failed
    	 * query ends the chain with only a printout.
    	 */
    	IabHelper.QueryInventoryFinishedListener
    	               mReceivedInventoryListener = new
    	                   IabHelper.QueryInventoryFinishedListener() {
    	    public void onQueryInventoryFinished(IabResult result,
    	                                        Inventory inv) 
    	    {

		      if (result.isFailure()) 
		      {
		         System.out.println("Failed to query inventory: " + result);
		      } else 
		      {
		         Log.d(InAppTAG, "Query inventory was successful.");
		         mHelper.consumeAsync(inv.getPurchase(ITEM_SKU),
		                                   mConsumeFinishedListener);
		      }
    	    }
    	};

    	/**
    	 * Last step. The purchase is consumed, so the ad-free state lives only in AD_REMOVE_CHECK,
    	 * which gameOver reads before showing an ad.
    	 */
    	IabHelper.OnConsumeFinishedListener
    	                    mConsumeFinishedListener = new
    	IabHelper.OnConsumeFinishedListener() 
    	{
    	    public void onConsumeFinished(Purchase purchase,
    	                   IabResult result) 
    	    {
    	    	 Log.d(InAppTAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
    		      if (result.isSuccess()) 
    		      {
    		         System.out.println("Congrats!! InApp Completed");
    		   
    		         editor.putBoolean("AD_REMOVE_CHECK", true);
    		         // commit writes the flag to disk synchronously before the button is hidden.
    		         editor.commit();
    		         btn_remove.setVisible(false);
    		      }else
    		      {
    		    	 System.out.println("InApp Failed now play games"); 
    		         System.out.println("Error while consuming: " + result);
    		      }
    		      Log.d(InAppTAG, "End consumption flow.");
    	    }
    	};
    	
    	static boolean verifyDeveloperPayload(Purchase p) 
    	{
    		// the payload is read but not checked
    		String payload = p.getDeveloperPayload();
    	 
    		return true;
    	}
    	
        private void playMusic()
        {
        	// Looping music starts with the title screen; onPause and onResume pause and restart
        	// it.
        	m_pMusicPlayer.start();
        	m_pMusicPlayer.setLooping(true);
        	
        }

		/**
		 * Hides all river frames and shows the current one, so exactly one is visible. The index
		 * runs 0,1,2,3,4, is reset once it reaches 5, and a full cycle takes 1 s at the 0.2 s
		 * interval.
		 */
		public void flowRiver(float dt) 
		{
			for(int i = 0; i < 5; i++)
				bgSprite[i].setVisible(false);
			
			if(nFrameForRiver > 4)
				nFrameForRiver = 0;
			bgSprite[nFrameForRiver].setVisible(true);
			nFrameForRiver++;
			
			// The current pushes the boat up 0.3 layout units on every tick; with scaled_height
			// 1.5 that is 0.45 px every 0.2 s, whether or not the player steers.
			boat.setPosition(boat.getPositionX(), 
					boat.getPositionY() + 0.3f * scaled_height);
		}
     
		/**
		 * Turns the title screen into the play field and schedules the game loop. lifeBar must
		 * exist before initInfo, which hides the bars, and helicopter must exist before
		 * setHelicopterPos, which positions its frames.
		 */
		private void startGame() 
		{
			help.setVisible(false);
			removeChild(help, true);
			
			removeChild(more, true);
			
			btn_remove.setVisible(false);
			removeChild(btn_remove, true);
			
			// A fixed base and a draggable knob start at the same rest point; ccTouchesMoved moves
			// the knob and ccTouchesEnded snaps it back.
			Sprite fixBoard = Sprite.sprite("gfx/fix_board.png");
			fixBoard.setScaleX(scaled_width / 2.0f);
			fixBoard.setScaleY(scaled_height / 2.0f);
			fixBoard.setPosition(BOARD_INIT_POS_X * scaled_width, BOARD_INIT_POS_Y * scaled_height);			
			addChild(fixBoard, 2);
			
			moveBoard = Sprite.sprite("gfx/move_board.png");
			moveBoard.setScaleX(scaled_width);
			moveBoard.setScaleY(scaled_height);
			moveBoard.setPosition(BOARD_INIT_POS_X * scaled_width, BOARD_INIT_POS_Y * scaled_height);
			addChild(moveBoard, 2);
			
			lifeBar = new Sprite[RESCUE_MAX_NUM];
			for(int i = 0; i < RESCUE_MAX_NUM; i++)
			{
				lifeBar[i] = Sprite.sprite("gfx/progress.png");
				lifeBar[i].setScaleX(scaled_width * 0.5f);
				lifeBar[i].setScaleY(scaled_height * 0.5f);
				addChild(lifeBar[i], 4);
				lifeBar[i].setVisible(false);
			}
			// Each bar is placed half a texture width times scaled_width to the right of the
			// previous one, minus 10 layout units, so the bars overlap. For example, a 40-wide
			// texture with scaled_width 2 gives a 20 px step.
			lifeBar[0].setPosition(scaled_width * 100, scaled_height * 10);
			lifeBar[1].setPosition(lifeBar[0].getPositionX() + lifeBar[0].getWidth() * 0.5f  * scaled_width - 
				               scaled_width * 10, scaled_height * 10);
			lifeBar[2].setPosition(lifeBar[1].getPositionX() + lifeBar[0].getWidth() * 0.5f * scaled_width -
                                   scaled_width * 10, scaled_height * 10);
			lifeBar[3].setPosition(lifeBar[2].getPositionX() + lifeBar[0].getWidth() * 0.5f * scaled_width -
	                               scaled_width * 10, scaled_height * 10);
			lifeBar[4].setPosition(lifeBar[3].getPositionX() + lifeBar[0].getWidth() * 0.5f * scaled_width -
	                               scaled_width * 10, scaled_height * 10);
			
			initInfo();
			
			// The particle is a blank 10x80 bitmap sprite parented to the boat, so the bubbles
			// drawn on it move and turn with the boat; (80,40) is in the boat's local coordinates.
			Bitmap image = Bitmap.createBitmap(10, 80, Bitmap.Config.ARGB_8888);
			particle = Sprite.sprite(image);
			boat.addChild(particle, 2);
			particle.setPosition(80, 40);
			particle.setVisible(false);
			
			// A hundred bubbles at opacity 30 of 255; particleProc repositions all of them every
			// frame.
			bubi = new Sprite[BUBI_COUNT];
			for(int i = 0; i < BUBI_COUNT; i++)
			{
				bubi[i] = Sprite.sprite("gfx/bubble.png");
				bubi[i].setOpacity(30);
				particle.addChild(bubi[i]);
					
			}
			
			// An interval of 0 means every frame; the same holds for the other game callbacks
			// scheduled below.
			schedule("particleProc", 0.0f);			
			
			Sprite floatSprite = Sprite.sprite("gfx/float.png");
			floatSprite.setScaleX(scaled_width * 0.5f);
			floatSprite.setScaleY(scaled_height * 0.5f);
			addChild(floatSprite, 4);
			floatSprite.setPosition(camera_width / 6.0f, camera_height * 4 / 5.0f);
			
			// A game starts with 3 lives; itemProc ends the game when a man is missed while the
			// count is already 0.
			nLifeCount  = 3;
			lblLife = Label.label(String.format("%d", nLifeCount), "Arial", 60);
			lblLife.setScaleX(scaled_width / 3.0f);
			lblLife.setScaleY(scaled_height / 3.0f);
			lblLife.setPosition(camera_width / 4.0f, camera_height * 4 / 5.0f);
			addChild(lblLife, 4);
			
			full = Sprite.sprite("gfx/Full.png");
			full.setScaleX(scaled_width / 2.0f);
			full.setScaleY(scaled_height / 2.0f);
			full.setPosition(scaled_width * 120, scaled_height * 50);
			addChild(full, 4);
			full.setVisible(false);
			
			helicopter = new Sprite[5];
			// Math.random times 10000, taken modulo 360, gives a start angle in [0,360).
			float heliAngle = ((float) (Math.random() * 10000f) % 360);
			for(int i = 0; i < 5; i++)
			{
				helicopter[i] = Sprite.sprite(String.format("gfx/helicoptor%d.png", i + 1));
				helicopter[i].setScaleX(scaled_width);
				helicopter[i].setScaleY(scaled_height);				
				addChild(helicopter[i], 3);
				helicopter[i].setVisible(false);
			}
			
			setHelicopterPos(1, heliAngle);
			
			itemArray = new ArrayList<Sprite>();
			
			// Starting at 1 means the helicopter first appears after about 999 calls of
			// helicopterProc.
			appearHelicopterInterval = 1;
			
		    // Items are loaded before itemProc is scheduled, since itemProc indexes itemArray from
		    // its first frame.
		    loadItems();
		      	
			// These callbacks run every frame; gameOver unschedules doneGame and itemProc, while
			// helicopterProc and particleProc keep running.
			schedule("doneGame", 0.0f);
			schedule("helicopterProc", 0.0f);
			schedule("itemProc", 0.0f);
		}
		
		/**
		 * Resets rescue and steering state for a new round and hides every progress bar. Lives,
		 * items, hit counters and helicopter state are left untouched, so replay sets nLifeCount
		 * itself.
		 */
		private void initInfo()
		{
			nRescueCount = 0;
			nTakeShipCount = 0;
			bBoardMove = false;
			bBoardRotate = false;
			boatSpeed = 0;
			
			for (int i = 0; i < RESCUE_MAX_NUM; i++) {
				lifeBar[i].setVisible(false);
			}			
		}

		/**
		 * Creates the four falling items above the screen. They start 6, 12, 2 and 4 screen
		 * heights up, so they arrive at different times.
		 */
		@SuppressWarnings("deprecation")
		private void loadItems() {
			
			Sprite manSprite = Sprite.sprite("gfx/man.png");
			manSprite.setScaleX(scaled_width * 0.4f);
			manSprite.setScaleY(0.4f * scaled_height);
			// x is width/8 plus a random value modulo (int)(width*7/8). For example, on an
			// 800-wide screen that gives [100,800).
			manSprite.setPosition(camera_width / 8.0f + (float) (Math.random() * 10000.0) %
					(int)(camera_width - camera_width / 8.0f), camera_height * 6);
			addChild(manSprite, 1);
			itemArray.add(manSprite);
			
			Sprite lifeSprite = Sprite.sprite("gfx/float.png");
			lifeSprite.setScaleX(scaled_width * 0.5f);
			lifeSprite.setScaleY(scaled_height * 0.5f);
			lifeSprite.setPosition(camera_width / 8.0f + (float) (Math.random() * 10000.0) %
					(int)(camera_width - camera_width / 8.0f), camera_height * 12);
			addChild(lifeSprite, 1);
			itemArray.add(lifeSprite);
			
			Sprite plankSprite = Sprite.sprite("gfx/plank.png");
			plankSprite.setScaleX(scaled_width * 0.5f / 2.0f);
			plankSprite.setScaleY(scaled_height * 0.5f / 2.0f);
			plankSprite.setPosition(camera_width / 8.0f + (float) (Math.random() * 10000.0) %
					(int)(camera_width - camera_width / 8.0f), camera_height * 2);
			addChild(plankSprite, 1);
			// Planks and boxes get a random tilt in [0,90) degrees.
			plankSprite.setRotation((float) (Math.random() * 10000.0) % 90);
			itemArray.add(plankSprite);
			
			Sprite boxSprite = Sprite.sprite("gfx/box.png");
			boxSprite.setScaleX(scaled_width * 0.5f / 2.0f);
			boxSprite.setScaleY(scaled_height * 0.5f / 2.0f);
			boxSprite.setPosition(camera_width / 8.0f + (float) (Math.random() * 10000.0) %
					(int)(camera_width - camera_width / 8.0f), camera_height * 4);
			addChild(boxSprite, 1);
			boxSprite.setRotation((float) (Math.random() * 10000.0) % 90);
			itemArray.add(boxSprite);
			
		}

		/**
		 * Gives all five frames the same rotation and start point, so swapping frames does not
		 * make the helicopter jump. The 45-degree octant of the angle picks an off-screen start
		 * and the heli_state that sets its direction. For example, an angle of 100 gives state 2,
		 * starting left of the screen at 7/8 height and flying right and down.
		 */
		private void setHelicopterPos(int i, float angle) 
		{			
			for(int index = 0; index < 5; index++)
			{				
				helicopter[index].setRotation(angle);
				if(helicopter[index].getRotation() < 45)
				{
					helicopter[index].setPosition(camera_width / 16.0f, - camera_height / 2.0f);
					heli_state = 0;
				}else
				if(helicopter[index].getRotation() >= 45 && 
						helicopter[index].getRotation() < 90)
				{
					helicopter[index].setPosition(-camera_width / 2.0f, camera_height / 8.0f);
					heli_state = 1;
				}else
				if(helicopter[index].getRotation() >= 90 &&
						helicopter[index].getRotation() < 135)
				{
					helicopter[index].setPosition(- camera_width / 2.0f, camera_height * 7 / 8.0f);
					heli_state = 2;
				}else		
				if(helicopter[index].getRotation() >= 135 &&
						helicopter[index].getRotation() < 180)
				{
					helicopter[index].setPosition(camera_width / 16.0f, camera_height * 3 / 2.0f);
					heli_state = 3;		
				}else
				if(helicopter[index].getRotation() >= 180 &&
						helicopter[index].getRotation() < 225)
				{
					helicopter[index].setPosition(camera_width * 15 / 16.0f, camera_height * 3 / 2.0f);
					heli_state = 4;
				}else
				if(helicopter[index].getRotation() >= 225 &&
						helicopter[index].getRotation() < 270)
				{
					helicopter[index].setPosition(camera_width * 3 / 2.0f,
							                       camera_height * 7 / 8.0f);
					heli_state = 5;
				}else
				if(helicopter[index].getRotation() >= 270 &&
						helicopter[index].getRotation() < 315)
				{
					helicopter[index].setPosition(camera_width * 3 / 2.0f,
							                       camera_height / 8.0f);
					heli_state = 6;
				}else
				if(helicopter[index].getRotation() >= 315 &&
						helicopter[index].getRotation() < 360)
				{
					helicopter[index].setPosition(camera_width * 7 / 8.0f,
							                      -camera_height / 2.0f);
					heli_state = 7;
				}
			}			
		}

		/**
		 * Scatters each bubble at random over the particle area every frame, which makes the wake
		 * flicker.
		 */
		public void particleProc(float dt) {
			for (int i = 0; i < BUBI_COUNT; i++) {
				float diff_x, diff_y;
				// diff_y falls in [0, particle height) and the first diff_x in [0, particle
				// width); the result is offset by 36 units to the right in the particle's local
				// coordinates.
				diff_y = (float) (Math.random() * 10000f) % particle.getHeight();
				diff_x = (float) (Math.random() * 10000f)
						% particle.getWidth();
				// scatter bubbles alternately to both sides
				diff_x = (float) ((float) (Math.random() * 10000f) % diff_x
						+ Math.pow(-1, i) * diff_x % diff_y * 1.5f);
				bubi[i].setPosition(36 + diff_x, 
						bubi[i].getHeight() - diff_y);
			}
			
		}

		/**
		 * Moves the boat one step in the direction of boat_angle while steering is active.
		 */
		public void doneGame(float dt) {
			
			if(bBoardMove)
			{
				// The clamp runs before the step, on the position left by the previous frame.
				setBoatLimitPos();	
			
				CCPoint boatPos = CCPoint.ccp(boat.getPositionX(),  boat.getPositionY());
				// t = |tan(angle)| capped at 1 scales the horizontal step, and the vertical step
				// is dx/tan(angle). For example, at 30 degrees, speed 2 and scale 1.5: dx =
				// 2*1.5*0.577 = 1.73 and dy = 1.73/0.577 = 3.0, so the boat moves mostly up. At
				// 135 degrees the boat moves 3 right and 3 down.
				float t = (float) Math.abs(Math.tan(boat_angle* Math.PI / 180.0));
				if(t > 1.0) t = 1;
				// Angles of exactly 0 or ±90 are skipped because tan is 0 or unbounded there, so a
				// boat pointing straight up does not move through this method.
				if(boat_angle != 0.0f && boat_angle != -90.0f && boat_angle != 90.0f)
				{
					
					boatPos.x += boatSpeed * scaled_width * 
							 t * boat_angle/ Math.abs(boat_angle);
				
					float diff_y = (float) ((boatPos.x - boat.getPositionX()) / 
									Math.tan((boat_angle* Math.PI ) / 180.0));
					
					boat.setPosition(boatPos.x, 
							boatPos.y + diff_y);
				}
			}
		}

		/**
		 * Hides every frame, then from the 1000th call on shows one frame per call and moves it.
		 * Movement is 5 layout units per call along the main axis of its state, slowing to 0.2
		 * inside a 20-unit hover band, while the cross axis follows tan of the rotation. When the
		 * helicopter is beyond 1.5 screens it gets a new angle and the counter goes back to 1.
		 */
		public void helicopterProc(float dt) {			
				for(int i = 0; i < 5; i++)
					helicopter[i].setVisible(false);
				
				appearHelicopterInterval ++;
				if(appearHelicopterInterval >= 1000)
				{						
					// The rotor sound starts again every 20 calls while the helicopter is visible.
					if(appearHelicopterInterval % 20 == 0)
						m_helicopter.start();
					if(nFrameForHeli > 4)	
						nFrameForHeli = 0;
					helicopter[nFrameForHeli].setVisible(true);	
					
					switch(heli_state)
					{
					// State 0 flies up, hovering for y between 140 and 160 layout units. The
					// sideways offset is tan(rotation) times the climb; for example, rotation 30
					// and a 5-unit climb give 2.89 to the right.
					case 0:
						if(helicopter[nFrameForHeli].getPositionX() > camera_width * 3 / 2.0f
								|| helicopter[nFrameForHeli].getPositionY() > camera_height * 3 / 2.0f)
					    {
							float angle = ((float) (Math.random() * 10000f) % 360);
							setHelicopterPos(nFrameForHeli, angle);
							appearHelicopterInterval = 1;
							// This return skips the frame advance and the handover check for this
							// call; the next appearance comes about 1000 calls later.
							return;
					    }	
					    heliPos = CCPoint.ccp(helicopter[nFrameForHeli].getPositionX(), helicopter[nFrameForHeli].getPositionY());
					    if(heliPos.y > scaled_height * 140 && heliPos.y < scaled_height * 160)
					    {
					    	bHeliStop = true;
					    	heliPos.y += 0.2f * scaled_height;
					    }else
					    {
					    	bHeliStop = false;
					    	heliPos.y += 5.0f * scaled_height;
					    }								    
					    float dx = (float) ((Math.tan((helicopter[nFrameForHeli].getRotation() * Math.PI) / 180.0) *
					    		            (Math.abs(heliPos.y -  helicopter[nFrameForHeli].getPositionY()))));
					    helicopter[nFrameForHeli].setPosition(heliPos.x + dx, heliPos.y);
						break;
						
					// State 1 flies right, hovering for x between 280 and 300, and rises by the
					// step divided by tan(rotation).
					case 1:
						if(helicopter[nFrameForHeli].getPositionX() > camera_width * 3 / 2.0f
								|| helicopter[nFrameForHeli].getPositionY() > camera_height * 3 / 2.0f)
					    {
							float angle = ((float) (Math.random() * 10000f) % 360);
							setHelicopterPos(nFrameForHeli, angle);
							appearHelicopterInterval = 1;
							return;
					    }	
						heliPos = CCPoint.ccp(helicopter[nFrameForHeli].getPositionX(), helicopter[nFrameForHeli].getPositionY());
						if(heliPos.x > scaled_width * 280 && heliPos.x < scaled_width * 300)
						{
							heliPos.x += 0.2f * scaled_width;
							bHeliStop = true;
						}else
						{
							bHeliStop = false;
							heliPos.x += 5.0f * scaled_width;
						}
						float dy = (float) (Math.abs(heliPos.x- helicopter[nFrameForHeli].getPositionX()) /
								Math.tan((helicopter[nFrameForHeli].getRotation() * Math.PI) / 180.0));
						helicopter[nFrameForHeli].setPosition(heliPos.x, heliPos.y + dy);
						break;
					// State 2 flies right, hovering for x between 120 and 140, and falls by the
					// step divided by tan(180 - rotation).
					case 2:
						if(helicopter[nFrameForHeli].getPositionX() > camera_width * 3 / 2.0f
								|| helicopter[nFrameForHeli].getPositionY() < -camera_height / 2.0f)
					    {
							float angle = ((float) (Math.random() * 10000f) % 360);
							setHelicopterPos(nFrameForHeli, angle);
							appearHelicopterInterval = 1;
							return;
					    }	
						heliPos = CCPoint.ccp(helicopter[nFrameForHeli].getPositionX(), helicopter[nFrameForHeli].getPositionY());
						if(heliPos.x > scaled_width * 120 && heliPos.x < scaled_width * 140)
						{
							heliPos.x += 0.2f * scaled_width;
							bHeliStop = true;
						}else
						{
							heliPos.x += 5.0f * scaled_width;
							bHeliStop = false;
						}
						float dy1 = (float) (Math.abs(heliPos.x - helicopter[nFrameForHeli].getPositionX()) 
								      /Math.tan(((180 - helicopter[nFrameForHeli].getRotation())* Math.PI) / 180.0));
						helicopter[nFrameForHeli].setPosition(heliPos.x, heliPos.y - dy1);
						break;
				   // State 3 flies down, hovering for y between 240 and 260; the sideways offset
				   // uses tan(180 - rotation).
				   case 3:
					   if(helicopter[nFrameForHeli].getPositionX() > camera_width * 3 / 2.0f
						 || helicopter[nFrameForHeli].getPositionY() < -camera_height / 2.0f)
				       {
						   float angle = ((float) (Math.random() * 10000f) % 360);
						   setHelicopterPos(nFrameForHeli, angle);
						   appearHelicopterInterval = 1;  
						   return;
				       }		
					   heliPos = CCPoint.ccp(helicopter[nFrameForHeli].getPositionX(), 
							   	      helicopter[nFrameForHeli].getPositionY());
					     
					    if(heliPos.y < scaled_height * 260
					    		&& heliPos.y > scaled_height * 240)
					    {
					    	bHeliStop = true;
					    	heliPos.y -= 0.2f * scaled_height;
					    }else
					    {
					    	heliPos.y -= 5.0f * scaled_height;
					    	bHeliStop = false;
					    }
					 		    
					    float dx3 = (float) ((Math.tan(((180 - helicopter[nFrameForHeli].getRotation()) * Math.PI) / 180.0) *
					    		            (Math.abs(heliPos.y -  helicopter[nFrameForHeli].getPositionY()))));
					    helicopter[nFrameForHeli].setPosition(heliPos.x + dx3, heliPos.y);
					    break;    
					// States 4 to 7 mirror 0 to 3 on the right side of the screen. Here the
					// helicopter flies down, moving left, and hovers for y between 100 and 120.
					case 4: 
						if(helicopter[nFrameForHeli].getPositionX() < -camera_width / 2.0f
						|| helicopter[nFrameForHeli].getPositionY() < -camera_height / 2.0f)
					    {
							float angle = ((float) (Math.random() * 10000f) % 360);
							setHelicopterPos(nFrameForHeli, angle);
							appearHelicopterInterval = 1;
							return;
					    }		
						heliPos = CCPoint.ccp(helicopter[nFrameForHeli].getPositionX(),
								                helicopter[nFrameForHeli].getPositionY());
						if(heliPos.y < scaled_height * 120
								&& heliPos.y > scaled_height * 100)
						{
							heliPos.y -= 0.2f * scaled_height;
							bHeliStop = true;
						}else
						{
							heliPos.y -= 5.0f * scaled_height;
							bHeliStop = false;
						}
						
						float dx4 = (float) ((Math.tan(((helicopter[nFrameForHeli].getRotation() - 180)* Math.PI) / 180.0) *
					    		              Math.abs(heliPos.y -  helicopter[nFrameForHeli].getPositionY())));
						helicopter[nFrameForHeli].setPosition(heliPos.x - dx4, heliPos.y);
						break;
					// State 5 flies left, hovering for x between 360 and 380.
					case 5:
						if(helicopter[nFrameForHeli].getPositionX() < -camera_width / 2.0f
					     || helicopter[nFrameForHeli].getPositionY() < -camera_height / 2.0f)
				        {
						    float angle = ((float) (Math.random() * 10000f) % 360);
						    setHelicopterPos(nFrameForHeli, angle);
						    appearHelicopterInterval = 1;
						    return;
				        }		
						
						heliPos = CCPoint.ccp(helicopter[nFrameForHeli].getPositionX(),
								  helicopter[nFrameForHeli].getPositionY());
						if(heliPos.x < scaled_width * 380
								&& heliPos.x > scaled_width * 360)
						{
							heliPos.x -= 0.2f * scaled_width;
							bHeliStop = true;
						}else
						{
							heliPos.x -= 5.0f * scaled_width;
							bHeliStop = false;
						}
						float dy5 = (float) (Math.abs(heliPos.x - helicopter[nFrameForHeli].getPositionX()) /
								              Math.tan(((helicopter[nFrameForHeli].getRotation() - 180) * Math.PI ) / 180.0));
												
						helicopter[nFrameForHeli].setPosition(heliPos.x, heliPos.y - dy5);
						
						break;
					// State 6 flies left, hovering for x between 160 and 180, and rises by the
					// step divided by tan(360 - rotation).
					case 6:						
						if(helicopter[nFrameForHeli].getPositionX() < -camera_width / 2.0f
								    || helicopter[nFrameForHeli].getPositionY() > camera_height * 3 / 2.0f)
					    {
							float angle = ((float) (Math.random() * 10000f) % 360);
							setHelicopterPos(nFrameForHeli, angle);
							appearHelicopterInterval = 1;
							return;
					    }	
						heliPos = CCPoint.ccp(helicopter[nFrameForHeli].getPositionX(),
								helicopter[nFrameForHeli].getPositionY());			
						if(heliPos.x < scaled_width * 180
								&& heliPos.x > scaled_width * 160)
						{
							heliPos.x -= 0.2f * scaled_width;
							bHeliStop = true;
						}else
						{
							heliPos.x -= 5.0f * scaled_width;
							bHeliStop = false;
						}
						float dy6 = (float) (Math.abs(heliPos.x - helicopter[nFrameForHeli].getPositionX()) /
								Math.tan(((360 - helicopter[nFrameForHeli].getRotation()) * Math.PI) / 180.0));
						helicopter[nFrameForHeli].setPosition(heliPos.x, heliPos.y + dy6);	
						break;
					// State 7 flies up, moving left, and hovers for y between 120 and 140.
					case 7:
						if(helicopter[nFrameForHeli].getPositionX() < -camera_width / 2.0f
							|| helicopter[nFrameForHeli].getPositionY() > camera_height * 3 / 2.0f)
					    {
							float angle = ((float) (Math.random() * 10000f) % 360);
							setHelicopterPos(nFrameForHeli, angle);
							appearHelicopterInterval = 1;
							return;
					    }	

						heliPos = CCPoint.ccp(helicopter[nFrameForHeli].getPositionX(),
								helicopter[nFrameForHeli].getPositionY());
						
						if(heliPos.y > scaled_height * 120 && heliPos.y < scaled_height * 140)
						{
							heliPos.y += 0.2f * scaled_height;
							bHeliStop = true;
						}else
						{
							heliPos.y += 5.0f  * scaled_height;
							bHeliStop = false;
						}
						
						float dx7 = (float) (Math.tan(((360 - helicopter[nFrameForHeli].getRotation()) * Math.PI) / 180.0) *
								(Math.abs(heliPos.y -  helicopter[nFrameForHeli].getPositionY())));
						helicopter[nFrameForHeli].setPosition(heliPos.x - dx7, heliPos.y);							
						break;	
					}
					
					if(bHeliStop)
					{
						// The pickup area is centred on the boat and is
						// getWidth()*0.5*scaled_width wide, twice the width of the rectangle
						// itemProc uses for the boat.
						CCRect boatRect = CCRect.make(boat.getPositionX() - (boat.getWidth() / 2.0f) * 0.5f * scaled_width, 
								                           boat.getPositionY() - (boat.getHeight() / 2.0f) * 0.5f * scaled_height,
								                           boat.getWidth() * 0.5f * scaled_width, 
								                           boat.getHeight() * 0.5f * scaled_height); 
						
						CCPoint pos = CCPoint.ccp(helicopter[nFrameForHeli].getPositionX(), helicopter[nFrameForHeli].getPositionY());
						if(CCRect.containsPoint(boatRect, pos))
						{
							// Every 20th hover frame over the boat hands over one person. All bars
							// are hidden first because rescueMan only turns bars on; for example,
							// 3 people aboard need 60 such frames to empty the boat.
							nTakeShipCount ++;
							if(nRescueCount > 0)
							{
								if(nTakeShipCount % 20 == 0)
								{
									for(int i = 0; i < nRescueCount; i++)
										lifeBar[i].setVisible(false);
									nRescueCount--;
									rescueMan();
								}						
							}
						}
					}
					// The frame index is advanced after moving, and reset to 0 on the next call
					// once it passes 4.
					nFrameForHeli++;
				}
		}

		/**
		 * Clamps the boat centre to the BOAT_* box in layout units. For example, with scale 1.5
		 * the centre stays within x 126..660 and y 45..450 px.
		 */
		private void setBoatLimitPos() {
			if(boat.getPositionX() < scaled_width * BOAT_MIN_X)
			{
				boat.setPosition(scaled_width * BOAT_MIN_X, boat.getPositionY());
			}else
			if(boat.getPositionX() > scaled_width * BOAT_MAX_X)
			{
				boat.setPosition(scaled_width * BOAT_MAX_X, boat.getPositionY());
			}
			
			if(boat.getPositionY() < scaled_height * BOAT_MIN_Y)
			{
				boat.setPosition(boat.getPositionX(), scaled_height * BOAT_MIN_Y);
			}else
			if(boat.getPositionY() > scaled_height * BOAT_MAX_Y)
			{
				boat.setPosition(boat.getPositionX(), scaled_height * BOAT_MAX_Y);
			}
		}
	
		/**
		 * Moves each item by its own fall speed, respawns it above the screen once it falls below
		 * -height/2, and resolves contact with the boat; then it pushes overlapping items apart.
		 * All rectangles are centred on their sprite and are getWidth()*0.25*scale wide, taken
		 * once before this frame's moves.
		 */
		public void itemProc(float dt) {
			CCRect boatRect = CCRect.make(boat.getPositionX() - (boat.getWidth()/ 2.0f) / 2.0f * 0.5f * scaled_width, 
                     boat.getPositionY() - (boat.getHeight()/ 2.0f) / 2.0f * 0.5f * scaled_height,
                     (boat.getWidth()/ 2.0f) * 0.5f * scaled_width, 
                     (boat.getHeight()/ 2.0f) * 0.5f * scaled_height);
			int nItems = itemArray.size();
			for(int i = 0; i < nItems; i++)
			{
				Sprite item = itemArray.get(i);
				CCRect itemRect = CCRect.make(item.getPositionX() - (item.getWidth() / 2.0f) / 2.0f * 0.5f * scaled_width,
						                      item.getPositionY() - (item.getHeight() / 2.0f) / 2.0f * 0.5f * scaled_height,
						                      (item.getWidth() / 2.0f) * 0.5f * scaled_width, 
						                      (item.getHeight()/ 2.0f) * 0.5f * scaled_height);
				
				switch (i) 
				{
				case 0:
					// A man falls 1.7 layout units per frame.
					item.setPosition(item.getPositionX(), item.getPositionY() - 1.7f * scaled_height);
					if(item.getPositionY() < -camera_height / 2.0f)
					{
						// A man still visible at the bottom was missed. If no lives are left the
						// game ends, otherwise one life is lost, so a game that starts with 3
						// lives ends on the fourth miss.
						if(item.isVisible())
						{
							m_Kill.start();
							if(nLifeCount <= 0)
							{
								gameOver();
								// The return skips the other items and the pairwise pass, because
								// gameOver has already unscheduled this callback.
								return;
							}else
							{
								nLifeCount--;
								lblLife.setString(String.format("%d", nLifeCount));
							}	
						}
							
						
						// A man respawns 2.5 screens up and becomes visible again; the float,
						// plank and box use their own respawn heights.
						item.setPosition(camera_width / 8.0f + (float) (Math.random() * 10000.0) %
								(int)(camera_width - camera_width / 8.0f), camera_height * 5 / 2.0f);
						item.setVisible(true);
					}
					
					
					if(CCRect.intersectsRect(boatRect, itemRect) && item.isVisible())
					{
						// A full boat cannot take the man, so he and the boat push apart by 3
						// units on each axis with a tilt; the pip sound plays on hits 0, 5, 10 and
						// so on. The break leaves the switch before the rescue code.
						if(nRescueCount >= RESCUE_MAX_NUM)						
						{
							if(nHitMan % 5 == 0)
								m_Pip.start();
							
							if(item.getPositionY() > boat.getPositionY())
							{
								item.setPosition(item.getPositionX(), item.getPositionY() + 3.0f * scaled_height);
								boat.setPosition(boat.getPositionX(), boat.getPositionY() - 3.0f * scaled_height);
								
								if(item.getPositionX() > boat.getPositionX())
									item.runAction(RotateTo.action(0.5f, -30));
								else
									item.runAction(RotateTo.action(0.5f, 30));
								
							}else
							{
								item.setPosition(item.getPositionX(), item.getPositionY() - 3.0f * scaled_height);
								boat.setPosition(boat.getPositionX(), boat.getPositionY() + 3.0f * scaled_height);
								
								if(item.getPositionX() > boat.getPositionX())
									item.runAction(RotateTo.action(0.5f, 30));
								else
									item.runAction(RotateTo.action(0.5f, -30));								
							}
							if(item.getPositionX() > boat.getPositionX())
							{
								item.setPosition(item.getPositionX() + 3.0f * scaled_width, item.getPositionY());
								boat.setPosition(boat.getPositionX() - 3.0f * scaled_width, boat.getPositionY());
								
								if(item.getPositionY() > boat.getPositionY())
									item.runAction(RotateTo.action(0.5f, 30));
								else
									item.runAction(RotateTo.action(0.5f, -30));
								
							}else
							{
								item.setPosition(item.getPositionX() - 3.0f * scaled_width, item.getPositionY());
								boat.setPosition(boat.getPositionX() + 3.0f * scaled_width, boat.getPositionY());
								
								if(item.getPositionY() > boat.getPositionY())
									item.runAction(RotateTo.action(0.5f, -30));
								else
									item.runAction(RotateTo.action(0.5f, 30));
							}
							
							nHitMan++;							
							break;
						}
						// The man is hidden rather than removed, so he stays in itemArray and
						// counts as missed-free when he reaches the bottom and respawns.
						m_Rescue.start();
						item.setVisible(false);
						nRescueCount++;
						rescueMan();
						
					}
					
					break;										
				case 1:
					// A float falls 0.5 units per frame, respawns 6.5 screens up, and adds one
					// life on contact with no upper limit.
					item.setPosition(item.getPositionX(), item.getPositionY() - 0.5f * scaled_height);
					if(item.getPositionY() < -camera_height / 2.0f)
					{
						item.setPosition(camera_width / 8.0f + (float) (Math.random() * 10000.0) %
								(int)(camera_width - camera_width / 8.0f), camera_height * 13 / 2.0f);
						item.setVisible(true);
					}
					
					if(CCRect.intersectsRect(boatRect, itemRect) && item.isVisible())
					{
						m_Life.start();
						item.setVisible(false);
						nLifeCount++;
						lblLife.setString(String.format("%d", nLifeCount));
						
					}
					
					break;
				case 2:
					// A plank falls 0.9 units per frame and is never hidden, so it pushes the boat
					// (2 units vertically, 1.5 horizontally) every frame they overlap. The inner
					// break only leaves the switch.
					item.setPosition(item.getPositionX(), item.getPositionY() - 0.9f * scaled_height);
					if(item.getPositionY() < -camera_height / 2.0f)
					{
						item.setPosition(camera_width / 8.0f + (float) (Math.random() * 10000.0) %
								(int)(camera_width - camera_width / 8.0f), camera_height * 2);						
					}					
					if(CCRect.intersectsRect(boatRect, itemRect))
					{
						if(nHitPlank % 5 == 0)
							m_Pip.start();
						
						if(item.getPositionY() > boat.getPositionY())
						{
							item.setPosition(item.getPositionX(), item.getPositionY() + 2.0f * scaled_height);
							boat.setPosition(boat.getPositionX(), boat.getPositionY() - 2.0f * scaled_height);
							
							if(item.getPositionX() > boat.getPositionX())
								item.runAction(RotateTo.action(0.5f, -30));
							else
								item.runAction(RotateTo.action(0.5f, 30));
							
						}else
						{
							item.setPosition(item.getPositionX(), item.getPositionY() - 2.0f * scaled_height);
							boat.setPosition(boat.getPositionX(), boat.getPositionY() + 2.0f * scaled_height);
							
							if(item.getPositionX() > boat.getPositionX())
								item.runAction(RotateTo.action(0.5f, 30));
							else
								item.runAction(RotateTo.action(0.5f, -30));								
						}
						if(item.getPositionX() > boat.getPositionX())
						{
							item.setPosition(item.getPositionX() + 1.5f * scaled_width, item.getPositionY());
							boat.setPosition(boat.getPositionX() - 1.5f * scaled_width, boat.getPositionY());
							
							if(item.getPositionY() > boat.getPositionY())
								item.runAction(RotateTo.action(0.5f, 30));
							else
								item.runAction(RotateTo.action(0.5f, -30));
							
						}else
						{
							item.setPosition(item.getPositionX() - 1.5f * scaled_width, item.getPositionY());
							boat.setPosition(boat.getPositionX() + 1.5f * scaled_width, boat.getPositionY());
							
							if(item.getPositionY() > boat.getPositionY())
								item.runAction(RotateTo.action(0.5f, -30));
							else
								item.runAction(RotateTo.action(0.5f, 30));
						}
						
						nHitPlank++;							
						break;
					}							
					break;
				case 3:
					// A box falls 1.3 units per frame and pushes like the plank but 3 units on
					// each axis.
					item.setPosition(item.getPositionX(), item.getPositionY() - 1.3f * scaled_height);
					if(item.getPositionY() < -camera_height / 2.0f)
					{
						item.setPosition(camera_width / 8.0f + (float) (Math.random() * 10000.0) %
								(int)(camera_width - camera_width / 8.0f), camera_height * 2);						
					}					
					if(CCRect.intersectsRect(boatRect, itemRect))
					{
						if(nHitBox % 5 == 0)
							m_Pip.start();
						
						if(item.getPositionY() > boat.getPositionY())
						{
							item.setPosition(item.getPositionX(), item.getPositionY() + 3.0f * scaled_height);
							boat.setPosition(boat.getPositionX(), boat.getPositionY() - 3.0f * scaled_height);
							
							if(item.getPositionX() > boat.getPositionX())
								item.runAction(RotateTo.action(0.5f, -30));
							else
								item.runAction(RotateTo.action(0.5f, 30));
							
						}else
						{
							item.setPosition(item.getPositionX(), item.getPositionY() - 3.0f * scaled_height);
							boat.setPosition(boat.getPositionX(), boat.getPositionY() + 3.0f * scaled_height);
							
							if(item.getPositionX() > boat.getPositionX())
								item.runAction(RotateTo.action(0.5f, 30));
							else
								item.runAction(RotateTo.action(0.5f, -30));								
						}
						if(item.getPositionX() > boat.getPositionX())
						{
							item.setPosition(item.getPositionX() + 3.0f * scaled_width, item.getPositionY());
							boat.setPosition(boat.getPositionX() - 3.0f * scaled_width, boat.getPositionY());
							
							if(item.getPositionY() > boat.getPositionY())
								item.runAction(RotateTo.action(0.5f, 30));
							else
								item.runAction(RotateTo.action(0.5f, -30));
							
						}else
						{
							item.setPosition(item.getPositionX() - 3.0f * scaled_width, item.getPositionY());
							boat.setPosition(boat.getPositionX() + 3.0f * scaled_width, boat.getPositionY());
							
							if(item.getPositionY() > boat.getPositionY())
								item.runAction(RotateTo.action(0.5f, -30));
							else
								item.runAction(RotateTo.action(0.5f, 30));
						}
						
						nHitBox++;							
						break;
					}							
					break;			
				default:
					break;
				}
				
			}
			
			// Every unordered pair of items is checked once; overlapping items are moved apart 3
			// units vertically and 2 horizontally. Hidden items take part as well, since
			// visibility is not checked here.
			for(int i = 0; i < nItems - 1; i++)
			{
				Sprite item1 = itemArray.get(i);
				CCRect item1Rect = CCRect.make(item1.getPositionX() - (item1.getWidth() / 2.0f) / 2.0f * 0.5f * scaled_width,
	                      item1.getPositionY() - (item1.getHeight() / 2.0f) / 2.0f * 0.5f * scaled_height,
	                      (item1.getWidth() / 2.0f) * 0.5f * scaled_width,
	                      (item1.getHeight() / 2.0f) * 0.5f * scaled_height);
				
				for(int j = i + 1; j < nItems; j++)
				{
					Sprite item2 = itemArray.get(j);
					CCRect item2Rect = CCRect.make(item2.getPositionX() - (item2.getWidth() / 2.0f) / 2.0f * 0.5f * scaled_width,
		                      item2.getPositionY() - (item2.getHeight() / 2.0f) / 2.0f * 0.5f * scaled_height,
		                      (item2.getWidth() / 2.0f) * 0.5f * scaled_width,
		                      (item2.getHeight() / 2.0f) * 0.5f * scaled_height);
					
					if(CCRect.intersectsRect(item1Rect, item2Rect))
					{
						if(item1.getPositionY() > item2.getPositionY())
						{
							item1.setPosition(item1.getPositionX(), item1.getPositionY() + 3.0f * scaled_height);
							item2.setPosition(item2.getPositionX(), item2.getPositionY() - 3.0f * scaled_height);
							
						}else
						{
							item1.setPosition(item1.getPositionX(), item1.getPositionY() - 3.0f * scaled_height);
							item2.setPosition(item2.getPositionX(), item2.getPositionY() + 3.0f * scaled_height);
						}					
						
						if(item1.getPositionX() > item2.getPositionX())
						{
							item1.setPosition(item1.getPositionX() + 2.0f * scaled_width, item1.getPositionY());
							item2.setPosition(item2.getPositionX() - 2.0f * scaled_width, item2.getPositionY());
							
						}else
						{
							item1.setPosition(item1.getPositionX() - 2.0f * scaled_width, item1.getPositionY());
							item2.setPosition(item2.getPositionX() + 2.0f * scaled_width, item2.getPositionY());
						}		
					}
				}
			}
	 }

		/**
		 * Shows the full sign only at exactly RESCUE_MAX_NUM and turns on the first nRescueCount
		 * bars. Bars above the count are not turned off here, which is why callers hide them
		 * first.
		 */
		private void rescueMan() 
		{
			if(nRescueCount == RESCUE_MAX_NUM)
			{
				full.setVisible(true);
			}else
			{
				full.setVisible(false);
			}		
			for(int i = 0; i < nRescueCount; i++)
				lifeBar[i].setVisible(true);		
		}

		private void gameOver() {
			System.out.println("Fullscreen ad loaded");
					
			// Counts finished games across rounds. Games 3, 6, 9 and so on show the rate dialog,
			// and the others show an ad unless AD_REMOVE_CHECK is set.
			count = count + 1;
			System.out.println("Count== "+count); 
			if(count % 3 == 0)
			{
				// The dialog is a view and has to be built on the UI thread, so it is posted there
				// from the game callback.
				Director.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			          @Override
			          public void run() {
			        	  System.out.println("Calling Show rate dialog app function");
                          showRateDialog(Director.sharedDirector().getActivity());
			          }
			     });
			}else
			{
				//...........getting value from the inapp billing.............
				boolean checkValue1 = sharedPreferences.getBoolean("AD_REMOVE_CHECK", false);
				System.out.println("Checkbuy value start= "+checkValue1);
		
				if(checkValue1 == false)
				{
					startAppAd.showAd();
				}
			}
				
					
			// Only the boat and item loops stop; the helicopter, bubbles and river keep animating
			// behind the game-over screen.
			unschedule("doneGame");
			unschedule("itemProc");
			
			gameOver = Sprite.sprite("gfx/gameover.png");
			gameOver.setScaleX(scaled_width / 2.0f);
			gameOver.setScaleY(scaled_height / 2.0f);
			gameOver.setPosition(camera_width / 2.0f, camera_height / 1.5f);
			addChild(gameOver, 5);
			
			MenuItemImage restart ;
			// The selector is looked up by the name "replay", so renaming that method breaks the
			// button.
			restart = MenuItemImage.item("gfx/restart.png", "gfx/restart.png", this, "replay");
			restart.setScaleX(scaled_width / 2.0f);
			restart.setScaleY(scaled_height / 2.0f);
			
			restartMenu = Menu.menu(restart);
			addChild(restartMenu, 5);
			// The menu is set at the origin so the restart item's position counts in layer
			// coordinates.
			restartMenu.setPosition(0, 0);
			
			restart.setPosition(camera_width / 2.0f, camera_height / 2.5f);
			
		}
		
		//rate app dialog
		
		public void showRateDialog(final Context mContext)
		{
			// All three buttons close the dialog and nothing is stored, so the dialog comes back
			// on every third game whichever button is pressed; only the first opens the store
			// listing for APP_PNAME through an ACTION_VIEW intent. The parameter shadows the
			// static mContext field.
			System.out.println("In show rate dialog");
			final Dialog dialog = new Dialog(mContext);
			dialog.setTitle("Rate " + APP_TITLE);
			 
			LinearLayout ll = new LinearLayout(mContext);
			ll.setOrientation(LinearLayout.VERTICAL);
			 
			TextView tv = new TextView(mContext);
			tv.setText("If you enjoy using " + APP_TITLE + ", please take a moment to rate it. Thanks for your support!");
			// The width is in pixels, not scaled.
			tv.setWidth(350);
			tv.setPadding(4, 0, 4, 10);
			ll.addView(tv);
			 
			Button b1 = new Button(mContext);
			b1.setText("Rate " + APP_TITLE);
			b1.setOnClickListener(new View.OnClickListener() 
			{
			    public void onClick(View v) 
			    {
			        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
			        dialog.dismiss();
			        
			    } 
			});       
			ll.addView(b1);
			 
			Button b2 = new Button(mContext);
			b2.setText("Remind me later");
			b2.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {
			    	dialog.dismiss();
			    }
			});
			ll.addView(b2);
			 
			Button b3 = new Button(mContext);
			b3.setText("No, thanks");
			b3.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {
			        dialog.dismiss();
			    }
			});
			ll.addView(b3);
			 
			dialog.setContentView(ll);        
			dialog.show();        
		}

		
		
		public void replay() 
		{
			// Removes the game-over overlays, restarts with 4 lives, resets rescue state through
			// initInfo and reschedules the two loops that gameOver stopped. Items and the boat
			// keep their positions.
			gameOver.setVisible(false);
			removeChild(gameOver, true);
			full.setVisible(false);
			restartMenu.setVisible(false);
			removeChild(restartMenu, true);
			
			nLifeCount = 4;
			initInfo();
			schedule("doneGame", 0.0f);
			schedule("itemProc", 0.0f);
		}

		@Override
		public boolean ccTouchesBegan(MotionEvent event) 
		{
			// Only the first touch does anything here; later touches are handled in ccTouchesMoved
			// and ccTouchesEnded.
			if(bGameStart)
			{
				bGameStart = false;
				startGame();
			}		
			return true;
		}

		@Override
		public boolean ccTouchesMoved(MotionEvent event) 
		{
		
			// Touch coordinates have their origin at the top left; convertToGL flips them to the
			// bottom-left origin used by the sprites.
			CCPoint touchPoint = CCPoint.ccp(event.getX(), event.getY());
			touchPoint = Director.sharedDirector().convertToGL(touchPoint.x, touchPoint.y);									         
			
			CCRect boardRect = CCRect.make(moveBoard.getPositionX() - (moveBoard.getWidth() / 2.0f) * scaled_width,
					moveBoard.getPositionY() - (moveBoard.getHeight() / 2.0f) * scaled_height, 
					                    moveBoard.getWidth() * scaled_width, moveBoard.getHeight() * scaled_height);
			
			// Steering starts only when the drag lands on the knob. After each applied move
			// bBoardRotate is cleared, but the knob has moved under the finger, so a continuous
			// drag keeps hitting it.
			if(CCRect.containsPoint(boardRect, touchPoint))
			{
				bBoardRotate = true;				
			}
			
			if(bBoardRotate)
			{
				// Resuming the drag cancels the slowdown that ccTouchesEnded started.
				unschedule("stopBoat");
				
				if(touchPoint.x < BOARD_MIN_X * scaled_width)
				{
					touchPoint.x = BOARD_MIN_X * scaled_width;
				}else if(touchPoint.x > BOARD_MAX_X * scaled_width)
				{
					touchPoint.x = BOARD_MAX_X * scaled_width;
				}
				if(touchPoint.y < BOARD_MIN_Y * scaled_height)
				{
					touchPoint.y = BOARD_MIN_Y * scaled_height;
				}else if(touchPoint.y > BOARD_MAX_Y * scaled_height){
					touchPoint.y = BOARD_MAX_Y * scaled_height;
				}
				moveBoard.setPosition(touchPoint.x, touchPoint.y);				
				
				// A touch exactly level with the rest point is ignored and the previous angle
				// stays, which avoids dividing by zero in the atan argument.
				if(touchPoint.y != scaled_height * BOARD_INIT_POS_Y)
				{
					// alpha is the angle from vertical, and the quadrant gives the sign. For
					// example, in layout units a touch at (380,100) gives 45, (380,60) gives 135,
					// (340,60) gives -135 and (340,100) gives -45.
					float alpha = (float) Math.atan(Math.abs((touchPoint.x - scaled_width * BOARD_INIT_POS_X) /
							                           (touchPoint.y - scaled_height * BOARD_INIT_POS_Y)));
					boat_angle = (float) ((alpha * 180) / Math.PI);
					
					if(touchPoint.x >= scaled_width * BOARD_INIT_POS_X
							&& touchPoint.y < scaled_height * BOARD_INIT_POS_Y)
					{
						boat_angle = 180 - boat_angle;
					}
					if(touchPoint.x < scaled_width * BOARD_INIT_POS_X
							&& touchPoint.y < scaled_height * BOARD_INIT_POS_Y)
					{
						boat_angle = -(180 - boat_angle);
					}			
					if(touchPoint.x < scaled_width * BOARD_INIT_POS_X
							&& touchPoint.y >= scaled_height * BOARD_INIT_POS_Y)
					{				
						boat_angle = -boat_angle;	
					}
					boat.setRotation(boat_angle);
					
					// Each applied move event adds 0.1 up to the cap of 2, so about 20 events
					// reach full speed.
					boatSpeed += 0.1f;
					
					if(boatSpeed > 2.0f) boatSpeed = 2.0f;
					
					bBoardMove = true;	
					bBoardRotate = false; 	
					
					particle.setVisible(true);
				}
			}		
			return true;
		}
		
		@Override
		public boolean ccTouchesEnded(MotionEvent event) 
		{
			bBoardRotate = false;
			// The knob snaps back to rest, while the boat keeps its angle and speed until stopBoat
			// brings it to rest.
			moveBoard.setPosition(BOARD_INIT_POS_X * scaled_width, 
					BOARD_INIT_POS_Y * scaled_height);
			
			schedule("stopBoat", 1.0f);
			
			return true;
		}

		public void stopBoat(float dt) 
		{
			// Speed drops by 1 each second. From 2 it goes 1, 0, then -1, which is reset to 0 and
			// ends the callback, so the boat stops after 2 s and the callback ends at 3 s.
			// bBoardMove stays true, but zero speed means no motion.
			boatSpeed -= 1.0f;
			if(boatSpeed < 0.0f)
			{
				boatSpeed = 0.0f;	
				unschedule("stopBoat");
			}
			particle.setVisible(false);
		}	
	}
}
