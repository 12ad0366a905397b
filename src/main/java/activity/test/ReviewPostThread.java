/*
 * Posts the current text of the review field on a background thread and prints the ApiResponse.
 */
package activity.test;

import lib.util.ApiResponse;

class ReviewPostThread extends Thread {

	final ReviewPostClickListener listener;

	ReviewPostThread(final ReviewPostClickListener clc) {

		this.listener = clc;
	}

	@Override
	public void run() {

		ApiResponse result;
		// Place id 3 and rating 4 are fixed. Passing true makes postReview add share=facebook, and
		// the text is read from the TextView at the moment the thread runs.
		result = listener.activity.postReview(listener.activity, 3, listener.activity.reviewText.getText().toString(), 4, true);
		System.out.println(result);
	}
}
