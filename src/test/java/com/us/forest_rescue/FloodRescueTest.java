/*
 * Tests the game through the same Robolectric path as Play. Each test builds the activity, touches
 * it at screen coordinates and advances the main looper's clock, then reads the menu layer's
 * private fields by reflection. setUp gives sounds long media and captures System.out into
 * printed, so the game's printed messages can be asserted; tearDown restores the console. Play
 * tests mostly start with startGame, which parks every item off screen, and then place one item by
 * hand so that only it acts on the boat.
 */
package com.us.forest_rescue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Label;
import org.cocos2d.nodes.Sprite;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The jobs of FloodRescue, started as Android starts it on a 480x320 screen, played by touch. */
@RunWith(RobolectricTestRunner.class)
public class FloodRescueTest {
	/**
	 * Everything printed while a test runs, for asserts on the game's own messages.
	 */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	/**
	 * Kept so that tearDown can restore it.
	 */
	private final PrintStream console = System.out;
	private ActivityController<FloodRescue> controller;
	/**
	 * The running scene's first child, taken as the game's layer; valid only after launch.
	 */
	private FloodRescue.MainMenu menu;

	@Before
	public void setUp() {
		Play.soundsADayLong();
		// Autoflush, so each println is in the buffer before an assert reads it.
		System.setOut(new PrintStream(printed, true));
	}

	@After
	public void tearDown() {
		System.setOut(console);
	}

	private void launch() {
		controller = Robolectric.buildActivity(FloodRescue.class).setup();
		menu = (FloodRescue.MainMenu) Director.sharedDirector().getRunningScene().getChildren().get(0);
	}

	/** Launches, starts the game with a tap and parks the four items far above the river. */
	private void startGame() {
		launch();
		tap(100, 100);
		for (Sprite item : items())
			item.setPosition(item.getPositionX(), 10000);
	}

	private void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void touch(int action, float x, float y) {
		Play.touch(controller.get(), action, x, y);
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private static Field field(Object owner, String name) throws ReflectiveOperationException {
		// A Class owner means a static field of that class; any other owner means a field declared
		// on its own runtime class, since getDeclaredField does not search superclasses.
		Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	@SuppressWarnings("unchecked")
	private <T> T get(Object owner, String name) {
		try {
			// Static fields are read with a null receiver.
			return (T) field(owner, name).get(owner instanceof Class ? null : owner);
		} catch (ReflectiveOperationException e) {
			// A wrong field name fails the test as an assertion.
			throw new AssertionError(e);
		}
	}

	private void set(Object owner, String name, Object value) {
		try {
			field(owner, name).set(owner instanceof Class ? null : owner, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private Sprite sprite(String name) {
		return get(menu, name);
	}

	/** man, life ring, plank, box */
	private List<Sprite> items() {
		return get(menu, "itemArray");
	}

	private Sprite boat() {
		return sprite("boat");
	}

	private String lifeLabel() {
		return ((Label) get(menu, "lblLife")).getString();
	}

	private boolean adRemoved() {
		return PreferenceManager.getDefaultSharedPreferences(controller.get()).getBoolean("AD_REMOVE_CHECK", false);
	}

	private int adsShown() {
		// ShadowLog keeps every log of the test, so this count is cumulative across game overs.
		return ShadowLog.getLogsForTag("StartAppAd").stream()
				.filter(log -> log.msg.contains("ad shown")).toArray().length;
	}

	/** A man falling past the bottom at the next frame, with no life left. */
	private void loseLastLife() {
		set(menu, "nLifeCount", 0);
		items().get(0).setPosition(240, -159);
		// 100 ms lets about six 16 ms frames run.
		idle(100);
	}

	@Test
	public void launchShowsTheTitleWithMusicAndFlowingRiver() {
		// Written before launch, so the game already sees it on start; the Checkbuy message shows
		// it was read.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("AD_REMOVE_CHECK", true).commit();
		launch();
		assertTrue(printed.toString().contains("In-app Billing is set up OK"));
		assertTrue(printed.toString().contains("Checkbuy value start= true"));
		assertTrue(FloodRescue.m_pMusicPlayer.isPlaying());
		assertTrue(FloodRescue.m_pMusicPlayer.isLooping());
		assertTrue(sprite("help").isVisible());
		assertTrue(FloodRescue.btn_remove.isVisible());

		float boatY = boat().getPositionY();
		Sprite[] river = get(menu, "bgSprite");
		// river[0] shows at 250 ms and river[1] at 450 ms, so a frame switch falls between them.
		idle(250);
		assertTrue(river[0].isVisible());
		assertFalse(river[1].isVisible());
		idle(200);
		assertFalse(river[0].isVisible());
		assertTrue(river[1].isVisible());
		// Unsteered, the boat still moves up the screen.
		assertTrue(boat().getPositionY() > boatY);
	}

	@Test
	public void firstTapStartsTheGame() {
		launch();
		tap(100, 100);
		assertFalse(sprite("help").isVisible());
		assertFalse(FloodRescue.btn_remove.isVisible());
		assertEquals("3", lifeLabel());
		assertEquals(4, items().size());
		float manY = items().get(0).getPositionY();
		idle(500);
		// Scene y grows upward, so a smaller y means the man is falling.
		assertTrue(items().get(0).getPositionY() < manY);
	}

	@Test
	public void dragFromTheBoardSteersTheBoatWhichStopsAfterRelease() {
		startGame();
		Sprite moveBoard = sprite("moveBoard");
		// (360, 240) on screen is (360, 80) in the scene on the 320-high view, the board's rest
		// spot that the asserts after release check.
		touch(MotionEvent.ACTION_DOWN, 360, 240);
		// Each move goes 2 right and 2 up on screen, ending at (400, 200): 40 by 40, a 45 degree
		// heading.
		for (int i = 1; i <= 20; i++)
			touch(MotionEvent.ACTION_MOVE, 360 + i * 2, 240 - i * 2);
		// No idle has run since the touch, so the turn and the speed are set while the touch is
		// handled.
		assertEquals(45, boat().getRotation(), 0.01f);
		assertEquals(2.0f, (float) get(menu, "boatSpeed"), 0.001f);
		assertTrue(sprite("particle").isVisible());
		float boatX = boat().getPositionX();
		float boatY = boat().getPositionY();
		idle(500);
		assertTrue(boat().getPositionX() > boatX);
		assertTrue(boat().getPositionY() > boatY);

		// Release puts the board back at its rest spot.
		touch(MotionEvent.ACTION_UP, 400, 200);
		assertEquals(360, moveBoard.getPositionX(), 0.01f);
		assertEquals(80, moveBoard.getPositionY(), 0.01f);
		// Long enough for the boat to coast to a stop; after that it stays put.
		idle(5000);
		assertEquals(440, boat().getPositionX(), 0.01f);
		assertEquals(0.0f, (float) get(menu, "boatSpeed"), 0.001f);
		assertFalse(sprite("particle").isVisible());
		boatX = boat().getPositionX();
		idle(1000);
		assertEquals(boatX, boat().getPositionX(), 0.01f);
	}

	@Test
	public void aDragOffTheBoardDoesNotSteer() {
		startGame();
		// (200, 100) on screen is off the board, so the boat is neither turned nor sped up.
		touch(MotionEvent.ACTION_DOWN, 200, 100);
		touch(MotionEvent.ACTION_MOVE, 210, 90);
		touch(MotionEvent.ACTION_UP, 210, 90);
		assertEquals(0, boat().getRotation(), 0.01f);
		assertEquals(0.0f, (float) get(menu, "boatSpeed"), 0.001f);
	}

	@Test
	public void caughtMenAreRescuedUntilTheBoatIsFullAndAMissedManCostsALife() {
		startGame();
		Sprite man = items().get(0);
		Sprite[] lifeBar = get(menu, "lifeBar");
		Sprite full = sprite("full");
		// Each catch puts the man on the boat, and one 50 ms idle lets the game hide and count him
		// and light his bar; the fifth catch shows the full sign.
		for (int rescued = 1; rescued <= 5; rescued++) {
			man.setVisible(true);
			man.setPosition(boat().getPositionX(), boat().getPositionY());
			idle(50);
			assertFalse(man.isVisible());
			assertEquals(rescued, (int) get(menu, "nRescueCount"));
			assertTrue(lifeBar[rescued - 1].isVisible());
			assertEquals(rescued == 5, full.isVisible());
		}
		man.setVisible(true);
		// With five on board the boat is full: a man 10 above it is not taken, and the count stays
		// 5.
		man.setPosition(boat().getPositionX(), boat().getPositionY() + 10);
		idle(50);
		assertTrue(man.isVisible());
		assertEquals(5, (int) get(menu, "nRescueCount"));
		assertTrue(man.getPositionY() > boat().getPositionY() + 10);

		// A missed man costs a life and starts again above the screen's top at 320.
		man.setPosition(240, -159);
		idle(50);
		assertEquals("2", lifeLabel());
		assertTrue(man.isVisible());
		assertTrue(man.getPositionY() > 320);
	}

	@Test
	public void aLifeRingOnTheBoatAddsALife() {
		startGame();
		Sprite ring = items().get(1);
		ring.setPosition(boat().getPositionX(), boat().getPositionY());
		idle(50);
		assertFalse(ring.isVisible());
		assertEquals("4", lifeLabel());
		// A second idle adds nothing, so the ring counts once.
		idle(50);
		assertEquals("4", lifeLabel());
	}

	@Test
	public void planksAndBoxesPushTheBoatAndItemsPushEachOther() {
		startGame();
		float boatX = boat().getPositionX();
		float boatY = boat().getPositionY();
		Sprite plank = items().get(2);
		// A plank just above and right of the boat pushes the boat down and left and is pushed
		// right itself.
		plank.setPosition(boatX + 5, boatY + 5);
		idle(20);
		assertTrue(boat().getPositionY() < boatY);
		assertTrue(boat().getPositionX() < boatX);
		assertTrue(plank.getPositionX() > boatX + 5);

		plank.setPosition(100, 10000);
		Sprite box = items().get(3);
		boatX = boat().getPositionX();
		boatY = boat().getPositionY();
		// A box below and left of the boat pushes it up and right.
		box.setPosition(boatX - 5, boatY - 5);
		idle(20);
		assertTrue(boat().getPositionY() > boatY);
		assertTrue(boat().getPositionX() > boatX);

		// Two items 2 apart, far off screen, end up further apart.
		box.setPosition(300, 5000);
		plank.setPosition(302, 5002);
		idle(20);
		assertTrue(plank.getPositionX() - box.getPositionX() > 2);
	}

	@Test
	public void aHelicopterHoveringOverTheBoatTakesRescuedMen() {
		startGame();
		set(menu, "appearHelicopterInterval", 999);
		set(menu, "nRescueCount", 3);
		Sprite[] helicopter = get(menu, "helicopter");
		// Puts every helicopter frame near the boat in state 0, so within two seconds it stops
		// over the boat and starts taking men.
		for (Sprite frame : helicopter) {
			frame.setRotation(10);
			frame.setPosition(70, 100);
		}
		set(menu, "heli_state", 0);
		boat().setPosition(80, 150);
		idle(2000);
		assertTrue((boolean) get(menu, "bHeliStop"));
		assertTrue((int) get(menu, "nRescueCount") < 3);
		// By fourteen seconds all three men are taken and appearHelicopterInterval is back below
		// the 999 it was set to.
		idle(12000);
		assertEquals(0, (int) get(menu, "nRescueCount"));
		assertTrue((int) get(menu, "appearHelicopterInterval") < 1000);
	}

	@Test
	public void gameOverShowsAnAdTwiceThenTheRateDialogAndStopsThePlay() {
		startGame();
		set(FloodRescue.class, "count", 0);
		loseLastLife();
		assertTrue(sprite("gameOver").isVisible());
		assertEquals(1, adsShown());
		assertNull(ShadowDialog.getLatestDialog());
		Sprite plank = items().get(2);
		float plankY = plank.getPositionY();
		idle(500);
		// After game over items no longer move.
		assertEquals(plankY, plank.getPositionY(), 0.001f);

		// (240, 192) is the restart button, so a new game runs before the second loss.
		tap(240, 192);
		set(FloodRescue.class, "count", 2);
		loseLastLife();
		assertEquals(1, adsShown());
		assertEquals("Rate Forest Rescue", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
	}

	@Test
	public void rateDialogOpensTheStoreOrCloses() {
		startGame();
		// Every choice closes the dialog; only the rate choice starts an activity, a view intent
		// for the store page.
		for (String choice : new String[] { "Rate Forest Rescue", "Remind me later", "No, thanks" }) {
			menu.showRateDialog(controller.get());
			Dialog dialog = ShadowDialog.getLatestDialog();
			Play.find(dialog.getWindow().getDecorView(), choice).performClick();
			assertFalse(dialog.isShowing());
			Intent intent = shadowOf(controller.get()).getNextStartedActivity();
			if (choice.startsWith("Rate")) {
				assertEquals(Intent.ACTION_VIEW, intent.getAction());
				assertEquals("market://details?id=com.us.forestrescue", intent.getDataString());
			} else {
				assertNull(intent);
			}
		}
	}

	@Test
	public void restartPlaysAgain() {
		startGame();
		set(FloodRescue.class, "count", 0);
		loseLastLife();
		// A tap away from the restart button leaves the game over showing.
		tap(240, 100);
		assertTrue(sprite("gameOver").isVisible());
		tap(240, 192);
		assertFalse(sprite("gameOver").isVisible());
		assertEquals(0, (int) get(menu, "nRescueCount"));
		// The lives label shows 3 again only after a frame has run.
		idle(50);
		assertEquals("3", lifeLabel());
		Sprite plank = items().get(2);
		float plankY = plank.getPositionY();
		idle(500);
		assertTrue(plank.getPositionY() < plankY);
	}

	@Test
	public void removeAdsIsRefusedUnpaidAndRemovesTheAdsOncePaid() {
		launch();
		// (240, 271) is the remove-ads button. The billing stub answers unpaid, so the game prints
		// its purchase error and keeps the button and the ads.
		tap(240, 271);
		assertTrue(printed.toString().contains("Error purchasing: "));
		assertFalse(adRemoved());
		assertTrue(FloodRescue.btn_remove.isVisible());
		assertTrue(sprite("help").isVisible());

		// From here on the stub answers a purchase of the game's item as paid.
		FloodRescue.mHelper.answerPaidForTest(FloodRescue.ITEM_SKU);
		tap(240, 271);
		assertTrue(adRemoved());
		assertFalse(FloodRescue.btn_remove.isVisible());
		tap(100, 100);
		set(FloodRescue.class, "count", 0);
		loseLastLife();
		assertTrue(sprite("gameOver").isVisible());
		// With ads removed, a game over shows none.
		assertEquals(0, adsShown());
	}

	@Test
	public void backKeyAsksBeforeExiting() {
		launch();
		// The dialog comes up on the down event alone.
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit the Game!", shadowOf(dialog).getTitle());
		// The negative button leaves the game running; the positive one finishes it once the
		// looper has run what the click posted.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(controller.get().isFinishing());
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void pauseStopsMusicAndTicksResumeTicksAgainDestroyClears() {
		launch();
		idle(500);
		// Pause stops the music and the engine loop, so the boat stays put for a second of looper
		// time; resume starts the loop again.
		controller.pause();
		assertFalse(FloodRescue.m_pMusicPlayer.isPlaying());
		float boatY = boat().getPositionY();
		idle(1000);
		assertEquals(boatY, boat().getPositionY(), 0.001f);
		controller.resume();
		idle(1000);
		assertNotEquals(boatY, boat().getPositionY(), 0.001f);
		controller.pause().stop().destroy();
		// Destroy releases the player and clears the static field.
		assertNull(FloodRescue.m_pMusicPlayer);
	}

	@Test
	public void comingBackFromTheBackgroundKeepsTheGameAndItsSounds() {
		startGame();
		MediaPlayer music = FloodRescue.m_pMusicPlayer;
		// A full trip to the background and back keeps the same layer and the same music player,
		// so the game does not restart from the title.
		controller.pause().stop().restart().resume();
		assertSame(menu, Director.sharedDirector().getRunningScene().getChildren().get(0));
		assertSame(music, FloodRescue.m_pMusicPlayer);
	}
}
