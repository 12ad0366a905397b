package activity.facebook;

class FbDisconnectThread extends Thread {
	final FbConnectClickListener this$0;

	FbDisconnectThread(final FbConnectClickListener fbConnectClickListener) {
		super();
		this$0 = fbConnectClickListener;
		
	}

	@Override
	public void run() {
		this$0.this$0.loginWithoutToken();
	}
}
