/*
 * Callback reporting which of four sides (top, bottom, left or right) was selected.
 */
package ui.custom;

public interface EdgeListener {

	public enum Edge {
	    TOP, BOTTOM, LEFT, RIGHT
	}

	void onEdgeSelected(Edge edge);
}
