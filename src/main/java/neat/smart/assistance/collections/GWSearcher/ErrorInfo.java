package neat.smart.assistance.collections.GWSearcher;

/**
 * An error of the gateway search, passed to GWSearchListener.onError: code 0 for a receive
 * error, 1 when the socket could not be created, and the exception message.
 */
public class ErrorInfo {

    private int mCode;
    private String mMessage;

    public void setCode(int code) {
        mCode = code;
    }

    public void setMessage(String message) {
        mMessage = message;
    }
}
