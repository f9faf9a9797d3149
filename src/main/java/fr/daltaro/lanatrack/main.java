/*
 * Hosts a map screen that draws a tracked position and its path, with a pop-up menu and a
 * login/password form, and relays the Android activity lifecycle to event subs through a shared BA
 * object. onCreate builds the view and posts WaitForLayout, which polls until the layout has a
 * size and then calls afterFirstLayout; that raises globals, activity_create and activity_resume
 * in that order. Later lifecycle calls, keys and menu clicks go out as named events that land in
 * the underscore-prefixed static methods, which reach the live instance through mostCurrent.
 * Position data is read from the getpostrack fields, and process-wide state lives in static fields
 * that outlast each activity instance.
 */
package fr.daltaro.lanatrack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.MapFragmentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Every lifecycle callback below forwards to processBA, and the static event handlers rely on
 * mostCurrent pointing at the instance that is on screen.
 */
public class main extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume, cleared in onPause, so it is null while no instance of this
	 * activity is in the foreground.
	 */
	public static main mostCurrent;
	/**
	 * Stays false from onCreate until WaitForLayout has seen a measured layout; it stops a stale
	 * WaitForLayout from running the first-layout setup a second time.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only for the first creation in this process; it decides whether processBA is built and
	 * is passed to activity_create as its firstTime argument.
	 */
	static boolean isFirst = true;
    /**
     * Keeps initializeProcessGlobals to a single run per process, even when the activity is
     * recreated.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide dispatcher, built once on the first creation and then reused by later instances
	 * and by all the static handlers.
	 */
	public static BA processBA;
    /**
     * Per-instance dispatcher tied to the layout; null until afterFirstLayout runs, which onResume
     * uses to tell a first creation from a return.
     */
    BA activityBA;
	ActivityWrapper _activity;
	/**
	 * Filled by addMenuItem and read only when the options menu is built; null means no items were
	 * added.
	 */
	ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak handle to an instance that was paused without finishing, so the next onCreate can
     * finish it without keeping it alive.
     */
    public static WeakReference<Activity> previousOne;
    
	/**
	 * On the first creation it builds processBA and sets the device scale; on a later one it
	 * finishes any older paused instance. It then installs an empty BALayout and waits for it to
	 * be measured before any event runs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "fr.daltaro.lanatrack", "fr.daltaro.lanatrack.main");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
        else if (previousOne != null) {
			// The weak reference may already be cleared, and p may be this same object, so both
			// cases are excluded before finish().
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
        // Android only accepts requestFeature before content is set, so this has to stay ahead of
        // setContentView.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		mostCurrent = this;
        // Cleared so nothing reaches a dispatcher from an earlier instance before afterFirstLayout
        // installs the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so the WaitForLayout posted below runs the first-layout setup for this instance.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // Only when startFromActivity returns true is the layout wait posted here, with a 5 ms
        // delay.
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);
    }

	/**
	 * Runs once the layout has a real size. It builds activityBA and the activity wrapper, runs
	 * process globals once and instance globals each time, then raises activity_create followed by
	 * activity_resume. The first resume is raised here and not from onResume, because activityBA
	 * was still null when onResume ran.
	 */
	private void afterFirstLayout() {
        // A newer instance may have replaced this one while the layout wait was pending; the stale
        // one then does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "fr.daltaro.lanatrack", "fr.daltaro.lanatrack.main");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Resetting the view id counter makes views created for this instance start numbering from
        // zero again.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // The SHELL and CREATE events are raised only in shell mode, and SHELL only on the first
        // creation.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "fr.daltaro.lanatrack.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must exist before instance globals and activity_create, since
        // _activity_create calls _lstlatlon.Initialize on the object created there.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        // The argument is isFirst, so _activity_create loads the saved user and starts the service
        // only once per process.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Checked again because activity_create can pause or replace this instance, and resume
		// must then be skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists only from Honeycomb on, so it is called through reflection
        // and errors are just printed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Items build up in the order added, and they are shown only when the options menu is next
	 * created.
	 */
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Enables the action bar home button when an activity_actionbarhomeclick sub exists, lets the
	 * oncreateoptionsmenu hook take over completely, and otherwise adds each stored item.
	 * Returning false when no items were added tells Android not to show a menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
	try {
	        // Done through reflection so the call does not fail on platforms without ActionBar;
	        // any failure is printed and ignored.
	        if (processBA.subExists("activity_actionbarhomeclick")) {
			Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
					getClass().getMethod("getActionBar").invoke(this), true);
	        }
        } catch (Exception e) {
			e.printStackTrace();
		}
        // A true result from the hook means it built the menu itself, so the stored items are not
        // added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				try {
                    // Only items flagged addToBar are asked to appear in the action bar, and only
                    // if there is room.
                    if (bmi.addToBar) {
				android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Event names are lowercased with BA.cul, so an item named "Save" raises "save_click".
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The home item is answered by raising activity_actionbarhomeclick. Every other id goes to the
    // default handling.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
/**
 * Always returns true so the menu stays displayable, whatever the hook does.
 */
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 @Override
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 @Override
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    /**
     * The event is raised only when a matching sub exists, which avoids a dispatch for each focus
     * change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises the item's event name with "_click" appended and passes the item title as the sender;
	 * returning true marks the click as consumed.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Hands out the class object for this activity; the static handlers use the matching getObject
     * of getpostrack to start and stop that service.
     */
    public static Class<?> getObject() {
		return main.class;
	}
	/**
	 * Tri-state cache: null until the first key press, then the result of a single subExists
	 * lookup reused for every later key.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	/**
	 * When an activity_keypress sub exists, Back on Jelly Bean MR2 or later is consumed at once
	 * and handled on a later message loop turn; other keys are handled now. Without the sub, or
	 * when it declines a non-Back key, the default handling runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// The Back press is deferred with BA.handler.post and true is returned right away; the
			// posted HandleKeyDelayed may still finish the activity if the sub returns false.
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				HandleKeyDelayed hke = new HandleKeyDelayed();
				hke.kc = keyCode;
				BA.handler.post(hke);
				return true;
			}
			else {
				// runDirectly returns true when the sub consumes the key, or after it finishes the
				// activity on an unconsumed Back.
				if (new HandleKeyDelayed().runDirectly(keyCode))
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * A keyup result of null or true consumes the key; only an explicit false lets default
	 * handling run.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
        return super.onKeyUp(keyCode, event);
	}
	/**
	 * setIntent makes later getIntent calls return the newest intent and not the one the activity
	 * was started with.
	 */
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Raises activity_pause with the finishing flag as UserClosed, marks the process paused and
     * clears mostCurrent. An instance that is not finishing is remembered in previousOne so a
     * later onCreate can finish it.
     */
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is null when the first layout never completed, so no create event ran and no
        // pause event is raised.
        if (_activity == null)
            return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // After this, isAnyActivityVisible returns false and any pending ResumeMessage sees it and
        // returns without raising resume.
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	/**
	 * Clearing previousOne here means a destroyed instance is never finished again by a later
	 * onCreate.
	 */
	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    /**
     * Sets mostCurrent and, on a return to an instance that already ran afterFirstLayout, posts
     * the resume event instead of raising it inline.
     */
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for afterFirstLayout).
        	BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the activity weakly so a queued message does not keep a closed activity alive.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		@Override
		public void run() {
			// Skips the resume when the activity was paused again, or replaced, before this
			// message ran.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	/**
	 * Lets processBA route the result to whoever started the request, then runs the hook with the
	 * request and result codes but without the data intent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raised on each afterFirstLayout, so every new instance gets fresh view wrappers from
	 * _globals.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Reports whether an instance of this activity is currently between onResume and onPause.
     */
    public static boolean isAnyActivityVisible() {
return main.mostCurrent != null;}
    public Common __c = null;
public MapFragmentWrapper _mfragment = null;
public MapFragmentWrapper.GoogleMapWrapper _gmap = null;
public anywheresoftware.b4a.objects.PanelWrapper _mappanel = null;
/**
 * Shared list of track points, used as the polyline points in _refresh_track; it is created in
 * _process_globals and initialized on the first activity_create.
 */
public static anywheresoftware.b4a.objects.collections.List _lstlatlon = null;
/**
 * Camera target and zoom saved on pause and restored in _map_ready once it has been initialized.
 */
public static MapFragmentWrapper.CameraPositionWrapper _lastcp = null;
/**
 * Mirrors whether a wake lock is held; _setkeepalive toggles it together with the lock.
 */
public static boolean _keepalive = false;
public anywheresoftware.b4a.objects.ListViewWrapper _menu = null;
/**
 * Whether the track polyline is shown; the menu label and the polyline visibility both follow it.
 */
public static boolean _showpoly = false;
/**
 * Polyline and marker outlive the activity because they are static, so _refresh_track removes the
 * old ones before adding new ones.
 */
public static MapFragmentWrapper.PolylineWrapper _poly = null;
public static MapFragmentWrapper.MarkerWrapper _mark = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnmenu = null;
public anywheresoftware.b4a.objects.PanelWrapper _menuuser = null;
public anywheresoftware.b4a.objects.EditTextWrapper _editlogin = null;
public anywheresoftware.b4a.objects.EditTextWrapper _editpass = null;
/**
 * Login and password kept in memory, loaded from the internal file ".user" and updated on each
 * keystroke in the form.
 */
public static String _login = "";
public static String _pass = "";
public anywheresoftware.b4a.objects.IME _kim = null;
/**
 * Never assigned in the code shown, so _refresh_track reads the service's position fields through
 * whatever this field holds.
 */
public fr.daltaro.lanatrack.getpostrack _getpostrack = null;
/**
 * Cancels the user form: hides the keyboard, removes the panel and sets its object to Null so
 * IsInitialized later reads false.
 */
public static String  _abortlogin_click() throws Exception{
_closekeyboard((Object)(mostCurrent._editlogin.getObject()));
mostCurrent._menuuser.RemoveView();
mostCurrent._menuuser.setObject((android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Null));
return "";
}
/**
 * Adds a full-screen map panel to every new instance. On the first creation in the process it also
 * reads the saved user, initializes the point list and starts the getpostrack service.
 */
public static String  _activity_create(boolean _firstTime) throws Exception{
anywheresoftware.b4a.objects.collections.List _lstuser = null;
mostCurrent._mappanel.Initialize(mostCurrent.activityBA,"");
mostCurrent._kim.Initialize("");
// PerXToCurrent and PerYToCurrent with 100 give the full width and height of the activity.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._mappanel.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
if (_firstTime==anywheresoftware.b4a.keywords.Common.True) { 
// ".user" is optional; when it is missing, _login and _pass keep the empty values set in
// _process_globals.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),".user")) { 
_lstuser = new anywheresoftware.b4a.objects.collections.List();
_lstuser.Initialize();
// ReadList replaces the empty list made just above; the first line is the login and the second the
// password, and a file with one line sets only the login.
_lstuser = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),".user");
if (_lstuser.getSize()>0) { 
_login = BA.ObjectToString(_lstuser.Get((int) (0)));};
if (_lstuser.getSize()>1) { 
_pass = BA.ObjectToString(_lstuser.Get((int) (1)));};
 };
_lstlatlon.Initialize();
// The service is started only on the first creation, so recreating the activity does not start it
// again.
anywheresoftware.b4a.keywords.Common.StartService(mostCurrent.activityBA,(Object)(fr.daltaro.lanatrack.getpostrack.getObject()));
 };
return "";
}
/**
 * Back first closes the open list menu and shows the menu button again, otherwise closes the user
 * form. With neither open it returns false, which makes HandleKeyDelayed finish the activity.
 * Other keys return false without effect.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
if (mostCurrent._menu.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._menu.RemoveView();
mostCurrent._menu.setObject((anywheresoftware.b4a.objects.ListViewWrapper.SimpleListView)(anywheresoftware.b4a.keywords.Common.Null));
mostCurrent._btnmenu.setVisible(anywheresoftware.b4a.keywords.Common.True);
if (true) return anywheresoftware.b4a.keywords.Common.True;
 }else {
if (mostCurrent._menuuser.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._menuuser.RemoveView();
mostCurrent._menuuser.setObject((android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Null));
if (true) return anywheresoftware.b4a.keywords.Common.True;
 }else {
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
 };
 };
return false;
}
/**
 * Saves the map camera target and zoom in _lastcp so _map_ready can restore them when the map is
 * created again.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
_lastcp.Initialize(mostCurrent._gmap.getCameraPosition().getTarget().getLatitude(),mostCurrent._gmap.getCameraPosition().getTarget().getLongitude(),mostCurrent._gmap.getCameraPosition().getZoom());
return "";
}
/**
 * Reached each time the activity resumes; the map button is rebuilt in every case, even when the
 * map cannot be created.
 */
public static String  _activity_resume() throws Exception{
// The map fragment is created only when this check passes, and once per activity instance.
if (mostCurrent._mfragment.IsGooglePlayServicesAvailable(mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow("La librairie Google Play est périmée.",anywheresoftware.b4a.keywords.Common.True);
 }else if (mostCurrent._mfragment.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) {
mostCurrent._mfragment.Initialize(mostCurrent.activityBA,"Map",(android.view.ViewGroup)(mostCurrent._mappanel.getObject()));
 };
// Rebuilt on every resume because _makebtnmenu removes the old button first.
_makebtnmenu();
return "";
}
/**
 * Closes the user form if it is open, then shows a five-item list menu anchored to the bottom left
 * and hides the menu button until an item is picked or Back is pressed.
 */
public static String  _btnmenu_click() throws Exception{
int _ww = 0;
int _lh = 0;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _c = null;
String _labelpoly = "";
String _labelkeepalive = "";
if (mostCurrent._menuuser.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._menuuser.RemoveView();
mostCurrent._menuuser.setObject((android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Null));
 };
_c = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_c.Initialize((android.view.View)(mostCurrent._btnmenu.getObject()));
// The menu width is the measured width of a sample string at size 20, not the width of the screen.
_ww = (int) (_c.MeasureStringWidth("#Stopper#tracking#",anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT,(int) (20)));
// Line height is the sample text height plus 5 dip; each row is twice that, so a 30 px line gives
// 60 px rows.
_lh = (int) (_c.MeasureStringHeight("ApÊ_",anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT,(int) (20))+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
mostCurrent._menu.Initialize(mostCurrent.activityBA,"Menu");
mostCurrent._menu.getSingleLineLayout().Label.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
mostCurrent._menu.getSingleLineLayout().Label.setTextSize((float) (20));
mostCurrent._menu.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (50),(int) (50),(int) (50)));
// With 60 px rows the five-row menu is 300 px tall, so on a 1920 px tall activity its top edge is
// at 1620.
mostCurrent._menu.getSingleLineLayout().setItemHeight((int) (2*_lh));
_labelpoly = "Afficher trace";
_labelkeepalive = "Empêcher Veille";
if (_showpoly==anywheresoftware.b4a.keywords.Common.True) { 
_labelpoly = "Effacer trace";};
// The numeric tags 0 to 4 and not the labels drive _menu_itemclick, so the labels may change with
// state without breaking dispatch.
mostCurrent._menu.AddSingleLine2(_labelpoly,(Object)(0));
mostCurrent._menu.AddSingleLine2("Effacer carte",(Object)(1));
if (_keepalive==anywheresoftware.b4a.keywords.Common.True) { 
_labelkeepalive = "Autoriser Veille";};
mostCurrent._menu.AddSingleLine2(_labelkeepalive,(Object)(2));
mostCurrent._menu.AddSingleLine2("Utilisateur",(Object)(3));
mostCurrent._menu.AddSingleLine2("Stopper Tracking",(Object)(4));
_hidescrollbar((anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._menu.getObject()))),anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True);
// Height is exactly five rows, matching the five items added above, so there is no scrolling; the
// vertical scrollbar is hidden anyway.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._menu.getObject()),(int) (0),(int) (mostCurrent._activity.getHeight()-mostCurrent._menu.getSingleLineLayout().getItemHeight()*5),_ww,(int) (mostCurrent._menu.getSingleLineLayout().getItemHeight()*5));
mostCurrent._btnmenu.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Removes the track polyline from the map when one has been added; the wrapper object itself is
 * kept.
 */
public static String  _clearpolyline() throws Exception{
if (_poly != null && _poly.IsInitialized()) { 
_poly.Remove();};
return "";
}
/**
 * Removes only the position marker; the polyline and the point list stay as they are.
 */
public static String  _cleartrack() throws Exception{
if (_mark != null && _mark.IsInitialized()) { 
_mark.Remove();};
return "";
}
/**
 * The given view, when it is not null, is passed to ShowKeyboard before HideKeyboard is called for
 * the activity.
 */
public static String  _closekeyboard(Object _et) throws Exception{
if (_et!= null) { 
mostCurrent._kim.ShowKeyboard((android.view.View)(_et));
 };
mostCurrent._kim.HideKeyboard(mostCurrent.activityBA);
return "";
}
/**
 * Keeps _login in step with the field on each edit, so Valider can save without reading the text
 * box.
 */
public static String  _editlogin_textchanged(String _old,String _new) throws Exception{
_login = _new;
return "";
}
public static String  _editpass_textchanged(String _old,String _new) throws Exception{
_pass = _new;
return "";
}
/**
 * Gives each new instance fresh, uninitialized view wrappers; the static map objects and user
 * values are left alone.
 */
public static String  _globals() throws Exception{
mostCurrent._mfragment = new MapFragmentWrapper();
mostCurrent._gmap = new MapFragmentWrapper.GoogleMapWrapper();
mostCurrent._mappanel = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._menu = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._btnmenu = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._menuuser = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._editlogin = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._editpass = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._kim = new anywheresoftware.b4a.objects.IME();
return "";
}
/**
 * Calls the view's scrollbar setters through reflection, passing the text of False with a boolean
 * type name, and only for the directions requested.
 */
public static String  _hidescrollbar(anywheresoftware.b4a.objects.ConcreteViewWrapper _v,boolean _horizontal,boolean _vertical) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _reflect = null;
_reflect = new anywheresoftware.b4a.agraham.reflection.Reflection();
_reflect.Target = (Object)(_v.getObject());
if (_horizontal==anywheresoftware.b4a.keywords.Common.True) { 
_reflect.RunMethod2("setHorizontalScrollBarEnabled",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.False),"java.lang.boolean");
 };
if (_vertical==anywheresoftware.b4a.keywords.Common.True) { 
_reflect.RunMethod2("setVerticalScrollBarEnabled",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.False),"java.lang.boolean");
 };
return "";
}
/**
 * Replaces any existing menu button with a new one centered at the bottom of the map panel, then
 * brings it in front of the map.
 */
public static String  _makebtnmenu() throws Exception{
int _bw = 0;
int _bh = 0;
if (mostCurrent._btnmenu.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._btnmenu.RemoveView();};
mostCurrent._btnmenu.Initialize(mostCurrent.activityBA,"BtnMenu");
mostCurrent._btnmenu.SetBackgroundImage((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"btnmenu_off.png").getObject()));
// Size is 100 by 35 dip; at density 2 that is 200 by 70 px.
_bw = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100));
_bh = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (35));
// With a 1080 px wide panel, x is (1080 - 200) / 2 = 440; y puts the bottom edge of the button on
// the bottom of the panel.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._btnmenu.getObject()),(int) ((mostCurrent._mappanel.getWidth()-_bw)/(double)2),(int) (mostCurrent._mappanel.getHeight()-_bh),_bw,_bh);
mostCurrent._btnmenu.BringToFront();
return "";
}
/**
 * Builds the login form as a 280 dip wide panel 15 dip from the top, centered horizontally, with a
 * title row, a login row, a password row and two buttons whose clicks reach _savelogin_click and
 * _abortlogin_click.
 */
public static String  _makemenuuser() throws Exception{
int _w = 0;
int _ww = 0;
int _h = 0;
int _hl = 0;
anywheresoftware.b4a.objects.LabelWrapper _title = null;
anywheresoftware.b4a.objects.LabelWrapper _lab1 = null;
anywheresoftware.b4a.objects.LabelWrapper _lab2 = null;
anywheresoftware.b4a.objects.ButtonWrapper _btnok = null;
anywheresoftware.b4a.objects.ButtonWrapper _btnnope = null;
mostCurrent._menuuser.Initialize(mostCurrent.activityBA,"MenuUser");
mostCurrent._menuuser.setColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
_title = new anywheresoftware.b4a.objects.LabelWrapper();
_lab1 = new anywheresoftware.b4a.objects.LabelWrapper();
_lab2 = new anywheresoftware.b4a.objects.LabelWrapper();
_btnok = new anywheresoftware.b4a.objects.ButtonWrapper();
_btnnope = new anywheresoftware.b4a.objects.ButtonWrapper();
_title.Initialize(mostCurrent.activityBA,"");
_title.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_title.setText("Login/Pass suivi");
_title.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_title.setTextSize((float) (20));
_lab1.Initialize(mostCurrent.activityBA,"");
_lab1.setText("Login");
_lab1.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_lab1.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
_lab1.setTextSize((float) (20));
_lab2.Initialize(mostCurrent.activityBA,"");
_lab2.setText("Pass");
_lab2.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_lab2.setTextSize((float) (20));
_lab2.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
_btnok.Initialize(mostCurrent.activityBA,"SaveLogin");
_btnok.setText("Valider");
_btnok.setTextSize((float) (20));
_btnnope.Initialize(mostCurrent.activityBA,"AbortLogin");
_btnnope.setText("Annuler");
_btnnope.setTextSize((float) (20));
mostCurrent._editlogin.Initialize(mostCurrent.activityBA,"EditLogin");
mostCurrent._editlogin.setText(_login);
mostCurrent._editpass.Initialize(mostCurrent.activityBA,"EditPass");
mostCurrent._editpass.setText(_pass);
_w = 0;
_w = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (280));
_ww = 0;
_ww = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80));
_h = 0;
// Four 50 dip rows plus five 5 dip gaps give 225 dip in total.
_h = (int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50))+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50))+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50))+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50))+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
_hl = 0;
_hl = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50));
// Rows sit at 0, 50 and 105 dip, and the buttons at 160 dip, so their bottom edge is at 210 dip
// inside a 225 dip panel.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._menuuser.getObject()),(int) ((mostCurrent._activity.getWidth()-_w)/(double)2),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (15)),_w,_h);
mostCurrent._menuuser.AddView((android.view.View)(_title.getObject()),(int) (0),(int) (0),_w,_hl);
mostCurrent._menuuser.AddView((android.view.View)(_lab1.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),_hl,_ww,_hl);
// The edit box starts at 10 + 80 + 5 = 95 dip and is 280 - 95 - 10 = 175 dip wide, leaving a 10
// dip right margin.
mostCurrent._menuuser.AddView((android.view.View)(mostCurrent._editlogin.getObject()),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))+_ww+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),_hl,(int) (_w-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))-_ww-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))),_hl);
mostCurrent._menuuser.AddView((android.view.View)(_lab2.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),(int) (_hl+_hl+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),_ww,_hl);
mostCurrent._menuuser.AddView((android.view.View)(mostCurrent._editpass.getObject()),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))+_ww+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),(int) (_hl+_hl+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),(int) (_w-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))-_ww-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))),_hl);
// The OK button takes half the panel width less 10 dip, so 130 dip for a 280 dip panel.
mostCurrent._menuuser.AddView((android.view.View)(_btnok.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),(int) (_hl+_hl+_hl+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))),(int) ((_w/(double)2)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))),_hl);
// The cancel button is placed by reading the OK button's width, so it mirrors it from the right
// edge with a 5 dip margin.
mostCurrent._menuuser.AddView((android.view.View)(_btnnope.getObject()),(int) (_w-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))-_btnok.getWidth()),(int) (_hl+_hl+_hl+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))),_btnok.getWidth(),_hl);
return "";
}
/**
 * Raised once the map from _activity_resume is ready. It sets the gesture options, restores the
 * saved camera or moves to a fixed default at zoom 5, and redraws the track when the point list is
 * in use.
 */
public static String  _map_ready() throws Exception{
MapFragmentWrapper.CameraPositionWrapper _cp = null;
// GetMap can return an uninitialized map; that case only shows a toast and leaves the camera and
// track alone.
mostCurrent._gmap = mostCurrent._mfragment.GetMap();
if (mostCurrent._gmap.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Impossible d'initialiser la carte",anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._gmap.GetUiSettings().setCompassEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._gmap.GetUiSettings().setZoomControlsEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._gmap.GetUiSettings().setZoomGesturesEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._gmap.GetUiSettings().setRotateGesturesEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._gmap.GetUiSettings().setTiltGesturesEnabled(anywheresoftware.b4a.keywords.Common.False);
// _lastcp is initialized only after a pause, so the first map of a process animates to the default
// position instead.
if (_lastcp.IsInitialized()) { 
mostCurrent._gmap.MoveCamera(_lastcp.getObject());
 }else {
_cp = new MapFragmentWrapper.CameraPositionWrapper();
_cp.Initialize(46.75,1.8,(float) (5));
mostCurrent._gmap.AnimateCamera(_cp.getObject());
 };
// The list is initialized only by the first activity_create, which is also where the service is
// started.
if (_lstlatlon.IsInitialized()) { 
_refresh_track();};
 };
return "";
}
/**
 * Runs the action tied to the chosen item's tag, then always closes the menu and shows the button
 * again.
 */
public static String  _menu_itemclick(int _position,Object _value) throws Exception{
// switchObjectToInt maps the tag to its index among 0 to 4, so tag 3 selects case 3; any other
// value matches no case.
switch (BA.switchObjectToInt(_value,(Object)(0),(Object)(1),(Object)(2),(Object)(3),(Object)(4))) {
case 0: {
// Item 0 toggles the trace: after toggling it is redrawn when on and removed when off.
_showpoly = anywheresoftware.b4a.keywords.Common.Not(_showpoly);
if (_showpoly==anywheresoftware.b4a.keywords.Common.True) { 
_refresh_track();
 }else {
_clearpolyline();
 };
 break; }
case 1: {
_cleartrack();
 break; }
case 2: {
_setkeepalive();
 break; }
case 3: {
_makemenuuser();
 break; }
case 4: {
_stopapp();
 break; }
}
;
// Runs after every action except the app exit, so the menu never stays open once an item has been
// picked.
mostCurrent._menu.RemoveView();
mostCurrent._menu.setObject((anywheresoftware.b4a.objects.ListViewWrapper.SimpleListView)(anywheresoftware.b4a.keywords.Common.Null));
mostCurrent._btnmenu.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Runs the process global setup of this activity and of getpostrack once; any failure is wrapped
 * in a RuntimeException so it reaches the caller unchecked.
 */
public static void initializeProcessGlobals() {
    if (processGlobalsRun == false) {
	    processGlobalsRun = true;
		try {
		        main._process_globals();
		        getpostrack._process_globals();
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
}
/**
 * Values here live for the whole process and survive the recreation of the activity.
 */
public static String  _process_globals() throws Exception{
_lstlatlon = new anywheresoftware.b4a.objects.collections.List();
_lastcp = new MapFragmentWrapper.CameraPositionWrapper();
_keepalive = anywheresoftware.b4a.keywords.Common.False;
_showpoly = anywheresoftware.b4a.keywords.Common.False;
_poly = new MapFragmentWrapper.PolylineWrapper();
_mark = new MapFragmentWrapper.MarkerWrapper();
_login = "";
_pass = "";
return "";
}
/**
 * Rebuilds the polyline from _lstlatlon and, when the service has a position, a marker titled with
 * the login plus " - stoppé" when its state is "stop", then animates the camera there at the
 * current zoom.
 */
public static String  _refresh_track() throws Exception{
String _labelmarkertitle = "";
MapFragmentWrapper.CameraPositionWrapper _cp = null;
// Both the old marker and the old polyline are removed first so each call leaves exactly one of
// each on the map.
if (_mark.IsInitialized()) { 
_mark.Remove();};
if (_poly.IsInitialized()) { 
_poly.Remove();};
_poly = mostCurrent._gmap.AddPolyline();
_poly.setPoints(_lstlatlon);
_poly.setColor(anywheresoftware.b4a.keywords.Common.Colors.Blue);
_poly.setWidth((float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))));
// The polyline is always rebuilt but shown only when _showpoly is true, so a map refresh respects
// the menu toggle.
_poly.setVisible(_showpoly);
// Empty latitude or longitude strings mean no fix yet, so no marker is drawn and the camera stays
// put.
if ((mostCurrent._getpostrack._lat).equals("") == false && (mostCurrent._getpostrack._lon).equals("") == false) { 
_labelmarkertitle = _login;
if ((mostCurrent._getpostrack._state).equals("stop")) { 
_labelmarkertitle = _login+" - stoppé";};
// parseDouble throws NumberFormatException on text that is not a number, and that would end this
// handler.
_mark = mostCurrent._gmap.AddMarker(Double.parseDouble(mostCurrent._getpostrack._lat),Double.parseDouble(mostCurrent._getpostrack._lon),_labelmarkertitle);
_mark.setSnippet(mostCurrent._getpostrack._heure+" - "+mostCurrent._getpostrack._alt+" m");
_mark.setVisible(anywheresoftware.b4a.keywords.Common.True);
_cp = new MapFragmentWrapper.CameraPositionWrapper();
// Reads the zoom from the current camera, so following the marker does not change the zoom level
// chosen by the user.
_cp.Initialize(Double.parseDouble(mostCurrent._getpostrack._lat),Double.parseDouble(mostCurrent._getpostrack._lon),mostCurrent._gmap.getCameraPosition().getZoom());
mostCurrent._gmap.AnimateCamera(_cp.getObject());
 };
return "";
}
/**
 * Writes the login and the password as the two lines of the internal ".user" file, the same order
 * _activity_create reads them in, then closes the form.
 */
public static String  _savelogin_click() throws Exception{
anywheresoftware.b4a.objects.collections.List _lstuser = null;
_lstuser = new anywheresoftware.b4a.objects.collections.List();
_lstuser.Initialize();
_lstuser.Add((Object)(_login));
_lstuser.Add((Object)(_pass));
anywheresoftware.b4a.keywords.Common.File.WriteList(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),".user",_lstuser);
_closekeyboard((Object)(mostCurrent._editlogin.getObject()));
mostCurrent._menuuser.RemoveView();
mostCurrent._menuuser.setObject((android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Null));
return "";
}
/**
 * Toggles the wake lock and _keepalive together, so the menu label always names the opposite
 * action.
 */
public static String  _setkeepalive() throws Exception{
anywheresoftware.b4a.phone.Phone.PhoneWakeState _p = null;
_p = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
if (_keepalive==anywheresoftware.b4a.keywords.Common.True) { 
_p.ReleaseKeepAlive();
_keepalive = anywheresoftware.b4a.keywords.Common.False;
 }else {
_p.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
_keepalive = anywheresoftware.b4a.keywords.Common.True;
 };
return "";
}
/**
 * Releases the wake lock, stops the tracking service and then exits the whole application.
 */
public static String  _stopapp() throws Exception{
anywheresoftware.b4a.phone.Phone.PhoneWakeState _p = null;
_p = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
_p.ReleaseKeepAlive();
anywheresoftware.b4a.keywords.Common.StopService(mostCurrent.activityBA,(Object)(fr.daltaro.lanatrack.getpostrack.getObject()));
anywheresoftware.b4a.keywords.Common.ExitApplication();
return "";
}
	/**
	 * Runs the keypress event either inline through runDirectly or later as a posted Runnable with
	 * its key code set in kc.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		@Override
		public void run() {
			runDirectly(kc);
		}
    	
		/**
		 * A null or true result consumes the key; an unconsumed Back finishes the activity, and
		 * any other unconsumed key returns false.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
				return true;
			}
			else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}	
			return false;
		}
    	
    }
	
	/**
	 * Polls every 5 ms until the layout has a nonzero width, pins the measured size into the
	 * layout params and runs afterFirstLayout once.
	 */
	static class WaitForLayout implements Runnable {
		@Override
		public void run() {
			// A wait posted by an earlier onCreate that has already finished returns here without
			// doing anything.
			if (afterFirstLayout)
				return;
			// With no current instance there is nothing to lay out, and the loop ends without
			// reposting.
			if (mostCurrent == null)
				return;
			// wait until the layout has been measured
			if (mostCurrent.layout.getWidth() == 0) {
				// Reposts itself, so the check repeats every 5 ms until measurement gives a width.
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Fixing the params to the measured size keeps the layout from resizing when views are
			// added in activity_create.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
}
