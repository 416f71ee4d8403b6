package and.zealtech.ntcb.json;

/**
 * A reply whose status is not success: the server's message in English and Thai.
 */
public class ErrorRequest {

    private String msg;
    private String msg_th;

    public String getMsg() {
        return msg;
    }

    public String getMsg_th() {
        return msg_th;
    }
}
