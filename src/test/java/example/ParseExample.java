/*
 * Runs the wrappers as a compiled module would: two Score objects are saved, then found again
 * ordered by points. Results reach the handlers below by name, prefix plus event, before main
 * returns.
 */
package example;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ParseObjectWrapper;
import anywheresoftware.b4a.objects.ParseObjectWrapper.*;
import anywheresoftware.b4a.objects.collections.List;
import com.parse.ParseObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** An app's module, as the host compiles it: it saves two scores and finds them back. */
@RunWith(RobolectricTestRunner.class)
public class ParseExample {
	@Test
	public void main() {
		BA ba = new BA(RuntimeEnvironment.getApplication(), this);
		new ParseWrapper().Initialize("AppId", "ClientKey");
		String[] players = {"Ann", "Bob"};
		for (int i = 0; i < players.length; i++) {
			ParseObjectWrapper score = new ParseObjectWrapper();
			score.Initialize("Score");
			score.Put("player", players[i]);
			// Ann is saved with 10 points as task 1 and Bob with 20 points as task 2.
			score.Put("points", 10 * (i + 1));
			score.Save(ba, "score", i + 1);
		}
		ParseQueryWrapper query = new ParseQueryWrapper();
		query.Initialize("Score");
		// Descending, so Bob (20) prints before Ann (10).
		query.OrderBy("points", false);
		query.Find(ba, "scores", 3);
	}
	/**
	 * Called once per save, with the task id passed to Save.
	 */
	public void score_donesave(boolean success, int taskId) {
		System.out.println("score_donesave(" + success + ", " + taskId + ")");
	}
	public void scores_donefind(boolean success, List list, int taskId) {
		System.out.println("scores_donefind(" + success + ", " + list.getObject().size() + " scores, " + taskId + ")");
		for (Object o : list.getObject())
			System.out.println("  " + ((ParseObject) o).getString("player") + ": " + ((ParseObject) o).getInt("points"));
	}
}
