/*
 * Polls the tracking server every ten seconds and turns each answer into the static fix fields and
 * main's track list. onCreate builds one process-wide BA and indexes this class's static
 * underscore methods, so raiseEvent can reach service_create, service_start and tmr_tick by name.
 * _getpos hands login and pass to an httpjob whose answer comes back to this module's JobDone sub,
 * _jobdone, which then asks main to run refresh_track. _tmr is created only in _process_globals,
 * so service_create depends on that having run first.
 */
package fr.daltaro.lanatrack;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.MapFragmentWrapper;
import anywheresoftware.b4a.samples.httputils2.httpjob;

/**
 * Service that asks the tracking server for the tracked person's last fix, with main's login and
 * pass, on start and on each timer tick. The fix is kept in the static Strings that main reads.
 */
public class getpostrack extends Service {
	/**
	 * Built once per process in onCreate and kept across service restarts; Launch.newProcess sets
	 * it back to null so that the next onCreate builds a fresh one.
	 */
	public static BA processBA;

	public static Class<?> getObject() {
		return getpostrack.class;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		if (processBA == null) {
			processBA = new BA(this, null, null, "fr.daltaro.lanatrack", "fr.daltaro.lanatrack.getpostrack");
			// Keys each static method by its lowercased name without the underscore, e.g.
			// _tmr_tick becomes tmr_tick, which is the event the timer named Tmr raises.
			processBA.loadHtSubs(this.getClass());
		}
		main.initializeProcessGlobals();
		BA.LogInfo("** Service (getpostrack) Create **");
		processBA.raiseEvent(null, "service_create");
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		BA.LogInfo("** Service (getpostrack) Start **");
		processBA.raiseEvent(null, "service_start");
		// Android does not recreate the service on its own after the process is killed; only a new
		// start request brings it back.
		return Service.START_NOT_STICKY;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		BA.LogInfo("** Service (getpostrack) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
public static String _url = "";
public static anywheresoftware.b4a.objects.Timer _tmr = null;
/**
 * The last fix is kept as the server's text, so _jobdone compares the new text with it; all fields
 * stay empty until the first successful answer.
 */
public static String _lat = "";
public static String _lon = "";
public static String _alt = "";
public static String _heure = "";
public static String _state = "";
/**
 * The server answers lat;lon;alt;heure;state. A fix at a new position adds its point to main's
 * track list. Failures change nothing.
 */
public static String  _jobdone(httpjob _job) throws Exception{
String[] _fix = null;
MapFragmentWrapper.LatLngWrapper _ll = null;
if (_job._success) { 
// trim drops surrounding whitespace such as a final newline, so "45.1;2.5;310;12h00;run\n" gives
// the five fields 45.1, 2.5, 310, 12h00 and run.
_fix = _job._getstring().trim().split(";");
// The comparison is on text, so "45.10" after "45.1" counts as a move, while the same answer
// repeated adds no point, as TrackTest checks.
if ((_fix[0]).equals(_lat) == false || (_fix[1]).equals(_lon) == false) { 
_ll = new MapFragmentWrapper.LatLngWrapper();
_ll.Initialize(Double.parseDouble(_fix[0]),Double.parseDouble(_fix[1]));
main._lstlatlon.Add((Object)(_ll.getObject()));
 };
// These fields are stored even when the position has not moved, so alt, heure and state always
// follow the latest answer.
_lat = _fix[0];
_lon = _fix[1];
_alt = _fix[2];
_heure = _fix[3];
_state = _fix[4];
// Runs after every successful answer, whether or not the position moved.
Common.CallSubNew(processBA,(Object)(main.getObject()),"refresh_track");
 }else {
BA.LogInfo("Error: "+_job._errormessage);
 };
_job._release();
return "";
}
/** Asks for the last fix, only once a login is known. */
public static String  _getpos() throws Exception{
httpjob _job = null;
if ((main._login).equals("") == false) { 
_job = new httpjob();
_job._initialize(processBA,"GetPos",(Object)(getpostrack.getObject()));
// Login and pass are sent as query parameters on every request.
_job._download2(_url,new String[]{"login",main._login,"pass",main._pass});
 };
return "";
}
public static String  _process_globals() throws Exception{
_url = "";
_tmr = new anywheresoftware.b4a.objects.Timer();
_lat = "";
_lon = "";
_alt = "";
_heure = "";
_state = "";
return "";
}
/** The server's base URL is the first line of the asset server.txt. */
public static String  _service_create() throws Exception{
_url = BA.ObjectToString(Common.File.ReadList(Common.File.getDirAssets(),"server.txt").Get((int) (0)));
// A 10000 ms interval; TrackTest moves the clock on by exactly that much to cause one tick.
_tmr.Initialize(processBA,"Tmr",(long) (10000));
_tmr.setEnabled(Common.True);
return "";
}
public static String  _service_destroy() throws Exception{
_tmr.setEnabled(Common.False);
return "";
}
public static String  _service_start() throws Exception{
// The first request goes out at once, without waiting for the first tick.
_getpos();
return "";
}
public static String  _tmr_tick() throws Exception{
_getpos();
return "";
}
}
