package com.meldenix.scanpro.entity.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.ui.DatabaseMigration;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

@RunWith(RobolectricTestRunner.class)
public class RealmEntityStoreTest {
  private final Context app = RuntimeEnvironment.getApplication();

  private static void useConfiguration(long schemaVersion) {
    Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("saomiao.realm").schemaVersion(schemaVersion)
        .deleteRealmIfMigrationNeeded().migration(new DatabaseMigration()).build());
  }

  private static void addCategory(Realm realm, String id, String name, String createTime) {
    CategoryEntity category = realm.createObject(CategoryEntity.class, id);
    category.setCategoryName(name);
    category.setUserID("NoUser");
    category.setCreateTime(createTime);
  }

  @Test
  public void categoriesAreKeptInTheFileAndReadBackAfterReopen() {
    Realm.init(app);
    useConfiguration(1);
    Realm realm = Realm.getDefaultInstance();
    realm.executeTransaction(r -> {
      addCategory(r, "c1", "Docs", "2024-01-01");
      addCategory(r, "c2", "Bills", "2024-02-01");
      addCategory(r, "c3", "Docs", "2024-03-01");
    });
    assertThrows(IllegalArgumentException.class, () -> realm.executeTransaction(r -> addCategory(r, "c1", "Again", "x")));
    realm.close();
    assertTrue(new File(app.getFilesDir(), "saomiao.realm").exists());

    Realm reopened = Realm.getDefaultInstance();
    // CategoryFragment's query: newest first, one row per name
    RealmResults<CategoryEntity> results = reopened.where(CategoryEntity.class).equalTo("isDelete", 0)
        .sort("createTime", Sort.DESCENDING).equalTo("userID", "NoUser").distinct("categoryName").findAll();
    assertEquals(2, results.size());
    assertEquals("c3", results.get(0).getCategoryID());
    assertEquals("Bills", results.get(1).getCategoryName());
    assertNull(reopened.where(CategoryEntity.class).equalTo("categoryName", "Again").findFirst());
    reopened.close();
  }

  @Test
  public void databaseMigrationGivesVersion0DocsAnEmptyRectList() {
    Realm.init(app);
    useConfiguration(0);
    Realm old = Realm.getDefaultInstance();
    old.executeTransaction(r -> r.createObject(DocEntity.class, "f1").setCategoryName("Docs"));
    old.close();

    useConfiguration(1);
    Realm realm = Realm.getDefaultInstance();
    DocEntity doc = realm.where(DocEntity.class).equalTo("fileID", "f1").findFirst();
    assertEquals("Docs", doc.getCategoryName());
    assertTrue(doc.getRect().isEmpty());
    realm.close();
  }
}
