package activity;

import android.view.View;

/**
 * Base of the app's click listeners. A subclass overrides onClick or one of the hooks below
 * (each does nothing here), and every click runs them all. id is the tap index or view id some
 * subclasses pass on.
 */
public class BaseClickAction implements View.OnClickListener {
	protected int id;

	public BaseClickAction() {
	}

	public BaseClickAction(int id) {
		this.id = id;
	}

	@Override
	public void onClick(View v) {
		onClicked(v);
		onClickAction(v);
		onViewClick(v);
		onViewClicked(v);
		handleClick(v);
	}

	public void onClicked(View v) {
	}

	public void onClickAction(View v) {
	}

	public void onViewClick(View v) {
	}

	public void onViewClicked(View v) {
	}

	public void handleClick(View v) {
	}
}
