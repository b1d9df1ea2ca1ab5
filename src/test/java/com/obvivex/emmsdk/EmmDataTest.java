/*
 * Exercises the DAOs handed out by DaoFactory, the AppDbHelper schema upgrades to version 19 and
 * the XML built by ClientUpdateRequest. Each DAO check writes a model and reads it back by the key
 * that DAO looks rows up with. Other checks cover how repeated inserts behave, either updating the
 * existing row or being refused. The upgrade tests first create a database at an older version and
 * reshape some tables to an older layout. They close it, then reopen it at 19 so that the helper's
 * upgrade path has to add the missing tables and columns.
 */
package com.obvivex.emmsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obvivex.emmsdk.base.model.AppInfoModel;
import com.obvivex.emmsdk.base.model.AppStraModel;
import com.obvivex.emmsdk.base.model.ProcessStrategyModel;
import com.obvivex.emmsdk.base.model.PushAppInfoModel;
import com.obvivex.emmsdk.base.model.PushDeviceViolationModel;
import com.obvivex.emmsdk.base.model.SensitiveWordsModel;
import com.obvivex.emmsdk.base.model.UrlModel;
import com.obvivex.emmsdk.base.model.ViolationModel;
import com.obvivex.emmsdk.component.net.request.ClientUpdateRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import taurus.AppDbHelper;
import taurus.DaoFactory;

/** The DAOs on nq_pineapple_app.db, the local schema's upgrade and the client-update request. */
@RunWith(RobolectricTestRunner.class)
public class EmmDataTest {
    /**
     * Robolectric's application context, passed to every DAO and helper in these tests.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void daosWriteAndReadTheirTables() {
        AppInfoModel pushed = new AppInfoModel();
        pushed.setId(30);
        pushed.setPakname("com.chat");
        pushed.setS_class(3);
        assertTrue(DaoFactory.getPushAppInfoDao(app).insert(pushed));
        // The pushed app is found again by package name, and its s_class of 3 must survive the
        // round trip.
        assertEquals(3, DaoFactory.getPushAppInfoDao(app).findByPackage("com.chat").getS_class());

        SensitiveWordsModel words = new SensitiveWordsModel();
        words.type = "sms";
        words.content = Arrays.asList("a", "b");
        DaoFactory.getSensitiveWordsDao(app).insert(words);
        // Looked up by the type "sms". The word list must come back with the same elements in the
        // same order.
        assertEquals(Arrays.asList("a", "b"), DaoFactory.getSensitiveWordsDao(app).findByWord("sms").content);

        PushDeviceViolationModel violation = new PushDeviceViolationModel();
        violation.type = "root";
        violation.rootSendAlarm = 1;
        DaoFactory.getDeviceViolationDao(app).insert(violation);
        // The device-violation row is found by its type, "root".
        assertEquals(1, DaoFactory.getDeviceViolationDao(app).findByKey("root").rootSendAlarm);

        ProcessStrategyModel process = new ProcessStrategyModel();
        process.setViolation_id(40);
        process.setProcess_value("lock");
        DaoFactory.getProcessStrategyDao(app).insert(process);
        // listByType is keyed by the violation id, 40 here.
        assertEquals("lock", DaoFactory.getProcessStrategyDao(app).listByType(40).get(0).getProcess_value());

        UrlModel url = new UrlModel();
        url.setUrlId("u1");
        url.setUrlType(2);
        url.setUrl("https://intranet");
        DaoFactory.getUrlListDao(app).insertAll(Collections.singletonList(url));
        // queryByUrlId filters on both the id "u1" and the url type 2.
        assertEquals("https://intranet", DaoFactory.getUrlListDao(app).queryByUrlId("u1", 2).get(0).getUrl());
    }

    @Test
    public void strategyUpsertKeepsItsIdAndTheOtherListType() {
        AppStraModel black = new AppStraModel();
        black.setStra_no(50);
        black.setStra_type(1);
        AppStraModel white = new AppStraModel();
        white.setStra_no(50);
        white.setStra_type(2);
        AppStraModel first = new AppStraModel();
        first.setStra_no(49);
        first.setStra_type(1);
        // Inserting another strategy first means the strategy being tested does not take the first
        // row, which the id > 1 check relies on.
        DaoFactory.getAppStraDao(app).insert(first);
        int id = DaoFactory.getAppStraDao(app).insert(black);
        assertTrue(id > 1);
        // white shares strategy number 50 but has list type 2, so it is stored as a separate row.
        DaoFactory.getAppStraDao(app).insert(white);
        black.setStra_name("renamed");
        // Inserting black again after the rename must return the same id, so the insert updates
        // the row matched by number and type rather than adding one.
        assertEquals(id, DaoFactory.getAppStraDao(app).insert(black));
        // The rename must not reach the type-2 row with the same number, whose name is still null.
        assertEquals(null, DaoFactory.getAppStraDao(app).findByTypeAndId(50, 2).getStra_name());
    }

    @Test
    public void duplicatesAreFoundByTheirKeys() {
        PushAppInfoModel tip = new PushAppInfoModel();
        tip.setId(77);
        tip.setPakname("com.tip");
        DaoFactory.getPushAppliInfoTipDao(app).insert(tip);
        // The same tip is inserted twice. Counting rows with id 77 must give 1, so the second
        // insert does not duplicate it.
        DaoFactory.getPushAppliInfoTipDao(app).insert(tip);
        int tips = 0;
        for (PushAppInfoModel m : DaoFactory.getPushAppliInfoTipDao(app).listAll()) {
            tips += m.getId() == 77 ? 1 : 0;
        }
        assertEquals(1, tips);

        ViolationModel rule = new ViolationModel();
        rule.setViolation_id(60);
        rule.setProcessstrategy_id(61);
        rule.setCondition_id(62);
        rule.setCondition_value("1");
        assertTrue(DaoFactory.getViolationDao(app).insert(rule) > 0);
        // A second insert of an identical rule is refused with -1 instead of a new row id.
        assertEquals(-1, DaoFactory.getViolationDao(app).insert(rule));
    }

    @Test
    public void localSchemaUpgradesFromVersion18() {
        SQLiteDatabase old = new AppDbHelper(app, "local18.db", null, 18).getWritableDatabase();
        // Recreates POLICY_RULE without MIX_RULE and uu_keyword_record without AUDIT_TYPE, so the
        // version-18 file lacks exactly what the 18 to 19 step must add.
        old.execSQL("DROP TABLE POLICY_RULE");
        old.execSQL("CREATE TABLE POLICY_RULE (ID INTEGER PRIMARY KEY, LOC_RULE TEXT)");
        old.execSQL("DROP TABLE IF EXISTS uu_keyword_record");
        old.execSQL("CREATE TABLE uu_keyword_record (ID INTEGER PRIMARY KEY)");
        old.close();
        // Opening the same file at version 19 makes SQLiteOpenHelper run the upgrade from 18.
        SQLiteDatabase db = new AppDbHelper(app, "local18.db", null, 19).getWritableDatabase();
        assertTrue(AppDbHelper.columnExists(db, "POLICY_RULE", "MIX_RULE"));
        assertTrue(AppDbHelper.columnExists(db, "uu_keyword_record", "AUDIT_TYPE"));
    }

    @Test
    public void localSchemaUpgradesFromVersion12ThroughTheWholeChain() {
        SQLiteDatabase old = new AppDbHelper(app, "local12.db", null, 12).getWritableDatabase();
        // chat_audit is dropped completely, so the chain from 12 must create it again with its
        // chatContent column.
        old.execSQL("DROP TABLE chat_audit");
        old.execSQL("DROP TABLE POLICY_RULE");
        old.execSQL("CREATE TABLE POLICY_RULE (ID INTEGER PRIMARY KEY, LOC_RULE TEXT)");
        old.execSQL("DROP TABLE IF EXISTS uu_keyword_record");
        old.execSQL("CREATE TABLE uu_keyword_record (ID INTEGER PRIMARY KEY)");
        old.close();
        // Upgrading from 12 must run every step up to 19, which includes the MIX_RULE change also
        // checked in the version-18 test.
        SQLiteDatabase db = new AppDbHelper(app, "local12.db", null, 19).getWritableDatabase();
        assertTrue("chat_audit after upgrade from 12", AppDbHelper.columnExists(db, "chat_audit", "chatContent"));
        assertTrue("MIX_RULE after upgrade from 12", AppDbHelper.columnExists(db, "POLICY_RULE", "MIX_RULE"));
    }

    @Test
    public void tipVersionReadsBackAsStored() {
        PushAppInfoModel tip = new PushAppInfoModel();
        tip.setId(78);
        tip.setPakname("com.tip");
        tip.setVersion("2.0");
        assertTrue(DaoFactory.getPushAppliInfoTipDao(app).insert(tip));
        // The version string "2.0" must be read back unchanged through queryById.
        assertEquals("2.0", DaoFactory.getPushAppliInfoTipDao(app).queryById(78).getVersion());
    }

    @Test
    public void clientUpdateRequestDescribesThisBuild() {
        String xml = new ClientUpdateRequest(app).buildXml();
        // The XML has to start its update element with the fixed platform and project values
        // before the current version, and end with the build element closed.
        assertTrue(xml, xml.contains("<update><platform>Android</platform><project>NQMDM</project><curVersion>"));
        assertTrue(xml, xml.endsWith("</curBuild></update>"));
    }
}
