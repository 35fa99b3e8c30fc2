package callbacks;

public interface VisibilityListener {
	void onVisibilityChanged(boolean visible);
}
