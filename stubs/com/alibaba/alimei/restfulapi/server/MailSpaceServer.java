// Stand-in for the mail and cloud-space server: keeps in memory the accounts, tokens, upload sessions, files and favourites written to it.
package com.alibaba.alimei.restfulapi.server;

import com.alibaba.alimei.restfulapi.auth.AuthInfo;
import com.alibaba.alimei.restfulapi.exception.ServiceException;
import com.alibaba.alimei.restfulapi.v2.data.Favorite;
import com.alibaba.alimei.restfulapi.v2.request.FavoriteRequestItem;
import com.alibaba.alimei.restfulapi.v2.request.SyncQueryParam;
import com.alibaba.alimei.restfulapi.v2.request.V2SyncReqeustData;
import com.alibaba.alimei.restfulapi.v2.response.FavoriteUpdateResultItem;
import com.alibaba.alimei.restfulapi.v2.response.SyncFavoriteResult;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * One server for every account. Codes follow the client's: 1001 wrong password, 1006 not logged
 * in, 1106 bad refresh token, 1107 bad code; favourites 2020000 no such space, 2030404 no such item.
 */
public final class MailSpaceServer {

    public static final int TOKEN_OK = 0;
    public static final int TOKEN_EXPIRED = 1;
    public static final int TOKEN_INVALID = 2;

    /** Access tokens live an hour. */
    static final long TOKEN_LIFETIME = 60 * 60 * 1000L;

    private static final MailSpaceServer sInstance = new MailSpaceServer();

    private final Map<String, Mailbox> mMailboxes = new HashMap<String, Mailbox>();
    private final Map<String, Token> mAccessTokens = new HashMap<String, Token>();
    private final Map<String, String> mRefreshTokens = new HashMap<String, String>();
    private final Map<String, String> mGrantCodes = new HashMap<String, String>();
    private final Map<String, String> mCaptchas = new HashMap<String, String>();
    private final Map<String, Token> mWebTokens = new HashMap<String, Token>();
    private final Map<String, Upload> mUploads = new HashMap<String, Upload>();
    /** Download links: token to the account and expiry, and to the file's path. */
    private final Map<String, Token> mLinks = new HashMap<String, Token>();
    private final Map<String, String> mLinkPaths = new HashMap<String, String>();
    private final SecureRandom mRandom = new SecureRandom();
    private long mSeq;
    private long mFileSeq;

    public static MailSpaceServer get() {
        return sInstance;
    }

    private static String key(String account) {
        return account == null ? null : account.trim().toLowerCase(Locale.US);
    }

    private String newSecret() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Creates a mailbox, as the mail administrator does. */
    public synchronized void addAccount(String account, String password, String nickname) {
        Mailbox box = new Mailbox(key(account), password, nickname);
        box.favSpaceId = "fav_" + (mMailboxes.size() + 1);
        box.tempSpaceId = String.valueOf(1000 + mMailboxes.size());
        mMailboxes.put(box.name, box);
    }

    private Mailbox mailbox(String account) throws ServiceException {
        Mailbox box = mMailboxes.get(key(account));
        if (box == null) {
            throw new ServiceException(1002, "account does not exist");
        }
        return box;
    }

    // ----- auth

    public synchronized AuthInfo login(String account, String password) throws ServiceException {
        Mailbox box = mailbox(account);
        if (password == null || !password.equals(box.password)) {
            throw new ServiceException(1001, "wrong account or password");
        }
        return issue(box);
    }

    /** Signs in on the web page; gives a one-time code for the app to exchange. */
    public synchronized String grantCode(String account, String password) throws ServiceException {
        login(account, password);
        String code = newSecret();
        mGrantCodes.put(code, key(account));
        return code;
    }

    /** Exchanges a one-time code; an account name, when given, must be the one that signed in. */
    public synchronized AuthInfo exchangeCode(String account, String code) throws ServiceException {
        String owner = mGrantCodes.remove(code);
        if (owner == null || (account != null && !owner.equals(key(account)))) {
            throw new ServiceException(1107, "invalid code");
        }
        return issue(mMailboxes.get(owner));
    }

    private AuthInfo issue(Mailbox box) {
        AuthInfo info = new AuthInfo();
        info.email = box.name;
        info.nickname = box.nickname;
        info.userId = box.userId;
        info.deviceId = "device_" + box.userId;
        info.accountType = 0;
        info.accessToken = newSecret();
        info.refreshToken = newSecret();
        info.expiredTime = System.currentTimeMillis() + TOKEN_LIFETIME;
        mAccessTokens.put(info.accessToken, new Token(box.name, info.expiredTime));
        mRefreshTokens.put(info.refreshToken, box.name);
        return info;
    }

    /** A new access token for a refresh token; gives the token and its expiry. */
    public synchronized Object[] refresh(String account, String refreshToken) throws ServiceException {
        String owner = refreshToken == null ? null : mRefreshTokens.get(refreshToken);
        if (owner == null || !owner.equals(key(account))) {
            throw new ServiceException(1106, "invalid refresh token");
        }
        String token = newSecret();
        long expired = System.currentTimeMillis() + TOKEN_LIFETIME;
        mAccessTokens.put(token, new Token(owner, expired));
        return new Object[] {token, expired};
    }

    public synchronized int checkToken(String account, String accessToken) {
        Token token = accessToken == null ? null : mAccessTokens.get(accessToken);
        if (token == null || !token.account.equals(key(account))) {
            return TOKEN_INVALID;
        }
        return token.expiredTime < System.currentTimeMillis() ? TOKEN_EXPIRED : TOKEN_OK;
    }

    /** Ends an access token early, as the server does when it revokes a session. */
    public synchronized void expireToken(String accessToken) {
        Token token = mAccessTokens.get(accessToken);
        if (token != null) {
            mAccessTokens.put(accessToken, new Token(token.account, System.currentTimeMillis() - 1));
        }
    }

    /** Ends every session of the account, as a password change does. */
    public synchronized void revokeSessions(String account) {
        String owner = key(account);
        mAccessTokens.values().removeIf(t -> t.account.equals(owner));
        mRefreshTokens.values().removeIf(owner::equals);
    }

    /** The code the session's captcha picture shows. */
    public synchronized String captchaOf(String session) {
        return mCaptchas.get(session);
    }

    /** Makes a new four-digit code for the session and gives it. */
    public synchronized String newCaptcha(String session) {
        String code = String.format(Locale.US, "%04d", mRandom.nextInt(10000));
        mCaptchas.put(session, code);
        return code;
    }

    public synchronized void verifyCaptcha(String session, String code) throws ServiceException {
        String expected = mCaptchas.get(session);
        if (expected == null || !expected.equals(code)) {
            throw new ServiceException(1201, "wrong check code");
        }
        mCaptchas.remove(session);
    }

    public synchronized Object[] webToken(String accessToken, int timeoutSeconds) throws ServiceException {
        Token token = accessToken == null ? null : mAccessTokens.get(accessToken);
        if (token == null || token.expiredTime < System.currentTimeMillis()) {
            throw new ServiceException(1006, "access token invalid");
        }
        String web = newSecret();
        long expire = System.currentTimeMillis() + timeoutSeconds * 1000L;
        mWebTokens.put(web, new Token(token.account, expire));
        return new Object[] {web, expire};
    }

    // ----- files

    public synchronized String createUpload(String account, long size) throws ServiceException {
        String id = newSecret();
        mUploads.put(id, new Upload(mailbox(account).name, size));
        return id;
    }

    /**
     * Appends a chunk that starts where the session stands. Gives the path once the file is
     * complete, else null; throws 16 for an unknown session and 17 for a chunk out of place.
     */
    public synchronized String appendChunk(String account, String uploadId, long start, byte[] data, String name)
            throws ServiceException {
        Upload upload = mUploads.get(uploadId);
        if (upload == null || !upload.account.equals(key(account))) {
            throw new ServiceException(16, "upload session not found");
        }
        if (start != upload.data.size() || start + data.length > upload.size) {
            throw new ServiceException(17, "chunk out of place");
        }
        upload.data.write(data, 0, data.length);
        if (upload.data.size() < upload.size) {
            return null;
        }
        mUploads.remove(uploadId);
        String path = "/" + uploadId.substring(0, 8) + "/" + name;
        mailbox(account).files.put(path, upload.data.toByteArray());
        mailbox(account).paths.put(String.valueOf(++mFileSeq), path);
        return path;
    }

    /** The stored file of the id or at the path, or null. */
    public synchronized byte[] file(String account, String idOrPath) throws ServiceException {
        Mailbox box = mailbox(account);
        return box.files.get(box.paths.getOrDefault(idOrPath, idOrPath));
    }

    /** The id of the stored file at the path; throws 100404 for none. */
    public synchronized long fileId(String account, String path) throws ServiceException {
        for (Map.Entry<String, String> file : mailbox(account).paths.entrySet()) {
            if (file.getValue().equals(path)) {
                return Long.parseLong(file.getKey());
            }
        }
        throw new ServiceException(100404, "file not found");
    }

    /** A token for a download link of the stored file, valid the given seconds (an hour for none). */
    public synchronized String presignDownload(String account, String path, int expireSeconds) throws ServiceException {
        if (file(account, path) == null) {
            throw new ServiceException(100404, "file not found");
        }
        String token = newSecret();
        long lifetime = expireSeconds > 0 ? expireSeconds * 1000L : TOKEN_LIFETIME;
        mLinks.put(token, new Token(key(account), System.currentTimeMillis() + lifetime));
        mLinkPaths.put(token, path);
        return token;
    }

    /** The file of a download link; null for an unknown or expired link. */
    public synchronized byte[] linkedFile(String token) {
        Token link = token == null ? null : mLinks.get(token);
        if (link == null || link.expiredTime < System.currentTimeMillis()) {
            return null;
        }
        return mMailboxes.get(link.account).files.get(mLinkPaths.get(token));
    }

    // ----- favourites

    public synchronized String favoriteSpaceId(String account) throws ServiceException {
        return mailbox(account).favSpaceId;
    }

    public synchronized String tempSpaceId(String account) throws ServiceException {
        return mailbox(account).tempSpaceId;
    }

    private Mailbox favBox(String account, String spaceId) throws ServiceException {
        Mailbox box = mailbox(account);
        return box.favSpaceId.equals(spaceId) ? box : null;
    }

    /**
     * Data scope 38 searches; a load-more id pages through older items; an empty sync key gives
     * the newest items; otherwise the changes after the sync key, oldest first.
     */
    public synchronized SyncFavoriteResult syncFavorites(String account, V2SyncReqeustData req) throws ServiceException {
        Mailbox box = favBox(account, req.spaceId);
        if (box == null) {
            return new SyncFavoriteResult(2020000);
        }
        int window = req.getWindowSize() > 0 ? req.getWindowSize() : 20;
        List<Fav> live = new ArrayList<Fav>();
        for (Fav f : box.favorites) {
            if (!f.deleted) {
                live.add(f);
            }
        }
        Collections.sort(live, new java.util.Comparator<Fav>() {
            @Override
            public int compare(Fav a, Fav b) {
                return Long.compare(b.order, a.order);
            }
        });
        if (req.dataScope == 38) {
            return search(live, req.getQueryParam());
        }
        if (req.getLoadMoreId() != null && req.getLoadMoreId().length() > 0) {
            long cursor = Long.parseLong(req.getLoadMoreId());
            List<Fav> older = new ArrayList<Fav>();
            for (Fav f : live) {
                if (f.order < cursor) {
                    older.add(f);
                }
            }
            return page(older, window, 0, String.valueOf(mSeq));
        }
        String syncKey = req.getSyncKey();
        if (syncKey == null || syncKey.length() == 0) {
            return page(live, window, 0, String.valueOf(mSeq));
        }
        long since = Long.parseLong(syncKey);
        List<String> excludes = req.getQueryParam() != null ? req.getQueryParam().getExcludes() : null;
        List<Favorite> items = new ArrayList<Favorite>();
        long last = since;
        boolean more = false;
        for (Fav f : box.favorites) {
            if (f.seq <= since) {
                continue;
            }
            if (items.size() >= window) {
                more = true;
                break;
            }
            last = f.seq;
            if (excludes == null || !excludes.contains(f.id)) {
                items.add(f.toFavorite(f.deleted ? 3 : 1));
            }
        }
        if (!more) {
            last = Math.max(last, mSeq);
        }
        return new SyncFavoriteResult(items, more, null, String.valueOf(last));
    }

    private static SyncFavoriteResult page(List<Fav> newestFirst, int window, int action, String syncKey) {
        List<Favorite> items = new ArrayList<Favorite>();
        for (int i = 0; i < newestFirst.size() && i < window; i++) {
            items.add(newestFirst.get(i).toFavorite(action));
        }
        boolean more = newestFirst.size() > window;
        String loadMoreId = more ? String.valueOf(newestFirst.get(window - 1).order) : "";
        return new SyncFavoriteResult(items, more, loadMoreId, syncKey);
    }

    private static SyncFavoriteResult search(List<Fav> live, SyncQueryParam param) {
        String key = param == null || param.getCondition() == null ? "" : param.getCondition().toLowerCase(Locale.US);
        List<Fav> hits = new ArrayList<Fav>();
        for (Fav f : live) {
            boolean typeOk = param == null || param.getTypes() == null || param.getTypes().contains(f.type);
            if (typeOk && (contains(f.title, key) || contains(f.content, key) || contains(f.summary, key))) {
                hits.add(f);
            }
        }
        int offset = param == null ? 0 : Math.max(0, param.getOffset());
        int size = param == null || param.getSize() <= 0 ? 10 : param.getSize();
        List<Favorite> items = new ArrayList<Favorite>();
        for (int i = offset; i < hits.size() && i < offset + size; i++) {
            items.add(hits.get(i).toFavorite(0));
        }
        return new SyncFavoriteResult(items, hits.size() > offset + size, null, null);
    }

    private static boolean contains(String text, String key) {
        return key.length() == 0 || (text != null && text.toLowerCase(Locale.US).contains(key));
    }

    /** Applies pushed changes: 1 adds, 3 modifies, 5 deletes. */
    public synchronized List<FavoriteUpdateResultItem> updateFavorites(String account, String spaceId,
                                                                      List<FavoriteRequestItem> requests)
            throws ServiceException {
        Mailbox box = favBox(account, spaceId);
        List<FavoriteUpdateResultItem> results = new ArrayList<FavoriteUpdateResultItem>();
        for (FavoriteRequestItem req : requests) {
            if (box == null) {
                results.add(new FavoriteUpdateResultItem(2020000));
                continue;
            }
            long now = System.currentTimeMillis();
            Fav fav;
            if (req.getAction() == 1) {
                fav = new Fav();
                fav.id = "f" + (++mSeq);
                fav.order = mSeq;
                fav.createdTime = now;
                box.favorites.add(fav);
            } else {
                fav = box.find(req.getId());
                if (fav == null || fav.deleted) {
                    results.add(new FavoriteUpdateResultItem(2030404));
                    continue;
                }
                box.favorites.remove(fav);
                box.favorites.add(fav);
            }
            if (req.getAction() == 5) {
                fav.deleted = true;
            } else {
                fav.type = req.getType();
                fav.content = req.getContent();
            }
            fav.seq = ++mSeq;
            fav.modifiedTime = now;
            results.add(new FavoriteUpdateResultItem(fav.toFavorite(req.getAction() == 5 ? 3 : 1)));
        }
        return results;
    }

    /** Saves a favourite from another device of the account, with its title and summary. */
    public synchronized String addFavorite(String account, String type, String content, String title, String summary)
            throws ServiceException {
        Mailbox box = mailbox(account);
        Fav fav = new Fav();
        fav.id = "f" + (++mSeq);
        fav.order = mSeq;
        fav.type = type;
        fav.content = content;
        fav.title = title;
        fav.summary = summary;
        fav.createdTime = fav.modifiedTime = System.currentTimeMillis();
        fav.seq = ++mSeq;
        box.favorites.add(fav);
        return fav.id;
    }

    private static final class Mailbox {
        final String name;
        final String password;
        final String nickname;
        final String userId;
        String favSpaceId;
        String tempSpaceId;
        final Map<String, byte[]> files = new HashMap<String, byte[]>();
        /** The stored files' paths by their ids. */
        final Map<String, String> paths = new HashMap<String, String>();
        /** In order of their last change. */
        final List<Fav> favorites = new ArrayList<Fav>();

        Mailbox(String name, String password, String nickname) {
            this.name = name;
            this.password = password;
            this.nickname = nickname;
            this.userId = String.valueOf(Math.abs(name.hashCode()));
        }

        Fav find(String id) {
            for (Fav f : favorites) {
                if (f.id.equals(id)) {
                    return f;
                }
            }
            return null;
        }
    }

    private static final class Fav {
        String id;
        String type;
        String content;
        String title;
        String summary;
        long createdTime;
        long modifiedTime;
        long order;
        long seq;
        boolean deleted;

        Favorite toFavorite(int action) {
            return new Favorite(id, type, content, title, summary, createdTime, modifiedTime, action);
        }
    }

    private static final class Token {
        final String account;
        final long expiredTime;

        Token(String account, long expiredTime) {
            this.account = account;
            this.expiredTime = expiredTime;
        }
    }

    private static final class Upload {
        final String account;
        final long size;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();

        Upload(String account, long size) {
            this.account = account;
            this.size = size;
        }
    }
}
