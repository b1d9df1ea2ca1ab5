/*
 * Stores favourites in cspace.db and tracks what still has to be pushed to the server. Local
 * inserts, edits and soft deletes set dirty, while rows taken from the server pass through copy
 * and put, which clear dirty and is_delete. Display queries start from live, which hides
 * soft-deleted rows and orders newest first. queryDirtyFavorite returns every dirty row, deleted
 * or not, for the push.
 */
package com.alibaba.alimei.fav.db.datasource.impl;

import android.text.TextUtils;

import com.alibaba.alimei.cspace.db.datasource.DatasourceCenter;
import com.alibaba.alimei.fav.db.datasource.IFavoriteDatasource;
import com.alibaba.alimei.fav.db.entry.FavoriteEntry;
import com.alibaba.alimei.fav.model.FavoriteModel;
import com.alibaba.alimei.framework.datasource.BaseDatasource;
import com.alibaba.alimei.framework.datasource.IDatasource;
import com.alibaba.alimei.orm.query.Delete;
import com.alibaba.alimei.orm.query.Select;
import com.alibaba.alimei.orm.query.Update;
import com.alibaba.alimei.restfulapi.v2.data.Favorite;

import java.util.ArrayList;
import java.util.List;

/**
 * The favorite table of cspace.db.
 */
public class FavoriteDatasource extends BaseDatasource implements IFavoriteDatasource, IDatasource {

    @Override
    public String getDatabaseName() {
        return DatasourceCenter.getInstance().getCSpaceDataBaseName();
    }

    @Override
    public FavoriteModel insertFavorite(String accountName, String type, String content, String title, String summary) {
        FavoriteEntry entry = new FavoriteEntry();
        entry.accountName = accountName;
        entry.type = type;
        entry.content = content;
        entry.title = title;
        entry.summary = summary;
        // Creation and modification share one timestamp. The row has no server_id yet, so
        // queryByModifiedTime skips it until the server's copy is stored.
        entry.createTime = entry.modifiedTime = System.currentTimeMillis();
        entry.dirty = true;
        entry.id = entry.save();
        return build(entry);
    }

    @Override
    public FavoriteModel insertFavorite(String accountName, Favorite favorite) {
        // Looks the row up by account and server id. A match is updated in place by _id; otherwise
        // a new row is saved, so storing the same server favourite twice reuses one row.
        Select select = new Select(FavoriteEntry.class);
        select.columnAnd("account_name", accountName);
        select.columnAnd("server_id", favorite.getId());
        FavoriteEntry entry = select.executeSingle();
        if (entry == null) {
            entry = new FavoriteEntry();
            entry.accountName = accountName;
        }
        // copy clears dirty and is_delete, so a row soft-deleted locally becomes live again when
        // the server sends it. A new row whose server title is empty keeps a null title.
        copy(entry, favorite);
        if (entry.id > 0) {
            Update update = new Update(FavoriteEntry.class);
            put(update, entry).columnAnd("_id", entry.id).execute();
        } else {
            entry.id = entry.save();
        }
        return build(entry);
    }

    @Override
    public List<FavoriteModel> insertFavorites(String accountName, List<FavoriteModel> models) {
        // A null list gives an empty result. Each model goes through the local insert, so each
        // gets a new dirty row, and its id and server id are ignored.
        List<FavoriteModel> result = new ArrayList<FavoriteModel>();
        if (models != null) {
            for (FavoriteModel model : models) {
                result.add(insertFavorite(accountName, model.getType(), model.getContent(), model.getTitle(),
                        model.getSummary()));
            }
        }
        return result;
    }

    @Override
    public FavoriteModel updateFavorite(long id, String type, String content, String title, String summary) {
        // Does not check that the row exists, and the re-read at the end returns null when no row
        // had the id. The row is marked dirty and its modified_time is moved to now.
        Update update = new Update(FavoriteEntry.class);
        update.addUpdateColumn("type", type);
        update.addUpdateColumn("content", content);
        update.addUpdateColumn("title", title);
        update.addUpdateColumn("summary", summary);
        update.addUpdateColumn("modified_time", System.currentTimeMillis());
        update.addUpdateColumn("dirty", true);
        update.columnAnd("_id", id);
        update.execute();
        return getFavoriteModel(id);
    }

    @Override
    public void updateFavorite(long id, Favorite favorite) {
        // Reads the row first so copy can keep its title and summary when the server sends them
        // empty.
        FavoriteEntry entry = new Select(FavoriteEntry.class).columnAnd("_id", id).executeSingle();
        copy(entry, favorite);
        Update update = new Update(FavoriteEntry.class);
        put(update, entry).columnAnd("_id", id).execute();
    }

    @Override
    public FavoriteModel getFavoriteModel(long id) {
        Select select = new Select(FavoriteEntry.class);
        select.columnAnd("_id", id);
        return build((FavoriteEntry) select.executeSingle());
    }

    @Override
    public List<FavoriteModel> queryAll(String accountName) {
        return query(live(accountName));
    }

    /**
     * Matches the key in title, content or summary, and the type against the given types.
     */
    @Override
    public List<FavoriteModel> searchFavorites(String accountName, String key, List<String> types) {
        // The key is wrapped in % for LIKE, so a % or _ inside it also acts as a wildcard. A null
        // or empty key adds no text condition.
        Select select = live(accountName);
        if (!TextUtils.isEmpty(key)) {
            String like = "%" + key + "%";
            select.where("title LIKE ? OR content LIKE ? OR summary LIKE ?", like, like, like);
        }
        if (types != null && !types.isEmpty()) {
            // Adds one placeholder per type, bound to the list's values in order: three types give
            // type IN (?,?,?).
            StringBuilder in = new StringBuilder("type IN (");
            for (int i = 0; i < types.size(); i++) {
                in.append(i == 0 ? "?" : ",?");
            }
            select.where(in.append(')').toString(), types.toArray());
        }
        return query(select);
    }

    @Override
    public List<FavoriteModel> queryByModifiedTime(String accountName, long modifiedTime) {
        Select select = live(accountName);
        // The bound is inclusive, so a row modified exactly at modifiedTime is returned. Only rows
        // with a server id come back, which leaves local-only favourites out.
        select.where("modified_time>=?", modifiedTime);
        select.where("server_id IS NOT NULL");
        return query(select);
    }

    @Override
    public List<FavoriteModel> queryDirtyFavorite(String accountName) {
        // Not built on live: soft-deleted rows are included so their deletion can be pushed, and
        // no order is set.
        Select select = new Select(FavoriteEntry.class);
        select.columnAnd("account_name", accountName);
        select.columnAnd("dirty", true);
        return query(select);
    }

    @Override
    public boolean markAsDelete(long id) {
        // Soft delete: the row stays, hidden from live queries and dirty until it is pushed.
        // modified_time is not changed.
        Update update = new Update(FavoriteEntry.class);
        update.addUpdateColumn("is_delete", true);
        update.addUpdateColumn("dirty", true);
        update.columnAnd("_id", id);
        return update.execute() > 0;
    }

    @Override
    public int deleteAllFavorite(String accountName) {
        // Removes every row of the account, dirty and soft-deleted ones included, and returns what
        // the delete's execute reports.
        Delete delete = new Delete(FavoriteEntry.class);
        delete.columnAnd("account_name", accountName);
        return delete.execute();
    }

    @Override
    public void deleteFavorite(String accountName, String serverId) {
        Delete delete = new Delete(FavoriteEntry.class);
        delete.columnAnd("account_name", accountName);
        delete.columnAnd("server_id", serverId);
        delete.execute();
    }

    @Override
    public void deleteFavorite(long id) {
        new Delete(FavoriteEntry.class).columnAnd("_id", id).execute();
    }

    /**
     * The base query for what the user sees: the account's rows not marked deleted, newest
     * modification first, with the higher _id first on ties.
     */
    private static Select live(String accountName) {
        Select select = new Select(FavoriteEntry.class);
        select.columnAnd("account_name", accountName);
        select.columnAnd("is_delete", false);
        select.orderBy("modified_time DESC, _id DESC");
        return select;
    }

    private static List<FavoriteModel> query(Select select) {
        List<FavoriteEntry> entries = select.execute();
        List<FavoriteModel> result = new ArrayList<FavoriteModel>(entries.size());
        for (FavoriteEntry entry : entries) {
            result.add(build(entry));
        }
        return result;
    }

    /**
     * Server times replace the local ones, and dirty and isDelete are cleared because the row now
     * matches the server.
     */
    private static void copy(FavoriteEntry entry, Favorite favorite) {
        entry.serverId = favorite.getId();
        entry.type = favorite.getType();
        entry.content = favorite.getContent();
        // a pushed favourite comes back without title and summary: the row keeps its own
        entry.title = TextUtils.isEmpty(favorite.getTitle()) ? entry.title : favorite.getTitle();
        entry.summary = TextUtils.isEmpty(favorite.getSummary()) ? entry.summary : favorite.getSummary();
        entry.createTime = favorite.getCreatedTime();
        entry.modifiedTime = favorite.getModifiedTime();
        entry.dirty = false;
        entry.isDelete = false;
    }

    /**
     * Writes the same columns copy sets, with dirty and is_delete as literal false. _id is left
     * out, so callers add the row condition themselves.
     */
    private static Update put(Update update, FavoriteEntry entry) {
        update.addUpdateColumn("server_id", entry.serverId);
        update.addUpdateColumn("type", entry.type);
        update.addUpdateColumn("content", entry.content);
        update.addUpdateColumn("title", entry.title);
        update.addUpdateColumn("summary", entry.summary);
        update.addUpdateColumn("create_time", entry.createTime);
        update.addUpdateColumn("modified_time", entry.modifiedTime);
        update.addUpdateColumn("dirty", false);
        update.addUpdateColumn("is_delete", false);
        return update;
    }

    /**
     * Returns null for a missing row. The dirty flag and account name are not carried into the
     * model.
     */
    private static FavoriteModel build(FavoriteEntry e) {
        if (e == null) {
            return null;
        }
        return new FavoriteModel(e.id, e.serverId, e.type, e.content, e.title, e.summary, e.createTime,
                e.modifiedTime, e.isDelete);
    }
}
