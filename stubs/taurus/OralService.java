// Stand-in for the oral evaluation server: keeps each session's audio fragments in order; the last fragment stores the recording on the media server on this machine and pushes its result (no pronunciation scoring).
package taurus;

import android.util.Base64;

import com.alibaba.android.dingtalkbase.oral.model.FragOralRequest;
import com.alibaba.android.dingtalkbase.oral.model.InitOralRequest;
import com.alibaba.android.dingtalkbase.oral.model.InitOralResponse;
import com.alibaba.android.dingtalkbase.oral.model.OralEvaluationResult;
import com.alibaba.taurus.server.MediaServer;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class OralService {
    /** Bytes of audio a fragment carries (100 ms of 16 kHz 16-bit mono). */
    private static final int SEND_BYTES = 3200;
    private static final Map<String, Session> SESSIONS = new ConcurrentHashMap<>();

    private static final class Session {
        final String refText;
        final String stickyInfo = UUID.randomUUID().toString();
        final ByteArrayOutputStream audio = new ByteArrayOutputStream();
        int nextSequence;

        Session(String refText) {
            this.refText = refText;
        }
    }

    private OralService() {
    }

    public static void requestInit(InitOralRequest request, OralCallback<InitOralResponse> callback) {
        if (request == null || request.refText == null || request.refText.isEmpty()) {
            callback.onException("400", "refText is empty");
            return;
        }
        String id = request.transactionId == null || request.transactionId.isEmpty()
                ? UUID.randomUUID().toString() : request.transactionId;
        Session session = new Session(request.refText);
        SESSIONS.put(id, session);
        InitOralResponse response = new InitOralResponse();
        response.transactionId = id;
        response.stickyInfo = session.stickyInfo;
        response.sendBytes = SEND_BYTES;
        callback.onDataReceived(response);
    }

    public static void requestFrag(FragOralRequest request, OralCallback<Void> callback) {
        Session session = request == null ? null : SESSIONS.get(request.transactionId);
        if (session == null || !session.stickyInfo.equals(request.stickyInfo)) {
            callback.onException("404", "no such session");
            return;
        }
        byte[] audio;
        try {
            audio = Base64.decode(request.voiceData == null ? "" : request.voiceData, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            callback.onException("400", "voiceData is not base64");
            return;
        }
        synchronized (session) {
            if (request.sequence != session.nextSequence) {
                callback.onException("409", "expected sequence " + session.nextSequence);
                return;
            }
            session.audio.write(audio, 0, audio.length);
            session.nextSequence++;
        }
        callback.onDataReceived(null);
        if (request.isEnd == 1) {
            SESSIONS.remove(request.transactionId);
            OralEvaluationResult result = new OralEvaluationResult();
            result.transactionId = request.transactionId;
            result.refText = session.refText;
            result.url = MediaServer.getInstance().write("/media/oral_" + request.transactionId,
                    session.audio.toByteArray(), "audio/pcm");
            OralEvents.post(result);
        }
    }
}
