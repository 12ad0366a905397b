/*
 * Imports category replies into PlaceCategoryDb on a Robolectric context and queries the stored
 * tree: the top level, the children of a parent and names by id. The same database object takes
 * three imports in a row, so each check also shows what a later import keeps or removes.
 */
package lib.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The categories reply is imported into SQLite, replacing what was there, and read back as the
 * category tree the search screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceCategoryDbTest {

	@Test
	public void importReplacesTheTreeAndReadsItBack() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		PlaceCategoryDb db = new PlaceCategoryDb(context);
		// Seed row 9; the next import replaces it, so its name lookup later gives null.
		db.importCategories(new JSONObject("{'category':[{'id':9,'name':'Old','name_zh_TW':'舊','icon':'i','sortString':'o'}]}"));
		db.importCategories(new JSONObject("{'category':["
				+ "{'id':1,'name':'Food','name_zh_TW':'美食','icon':'i','sortString':'food'},"
				+ "{'id':2,'name':'Shops','name_zh_TW':'購物','icon':'i','sortString':'shops'},"
				+ "{'id':3,'name':'Cafes','name_zh_TW':'咖啡','icon':'i','parent':{'id':'1'},'sortString':'cafes'}]}"));

		// Only categories with no parent are top-level: Food (1) and Shops (2), with Food first.
		List<PlaceCategoryDb.PlaceCategory> top = db.getTopCategories();
		assertEquals(2, top.size());
		assertEquals("Food", top.get(0).getName());
		assertEquals(2, top.get(1).getId());

		// Cafes (3) names its parent id as the string '1', which comes back as the int 1.
		List<PlaceCategoryDb.PlaceCategory> children = db.getChildren(1);
		assertEquals(1, children.size());
		assertEquals(3, children.get(0).getId());
		assertEquals(1, children.get(0).getParent());
		assertTrue(db.hasChildren(1));
		assertFalse(db.hasChildren(2));
		// Names are looked up by an id given as a string.
		assertEquals("Cafes", db.getCategoryName("3"));
		assertEquals(null, db.getCategoryName("9"));

		// a reply with an entry that can't be stored keeps the categories stored before
		db.importCategories(new JSONObject("{'category':[{'id':4,'name':'Bars','name_zh_TW':'酒吧','icon':'i','sortString':''}]}"));
		// Bars differs from the stored rows only by its empty sortString; the top level still
		// counts 2, so Bars was not added and nothing was removed.
		assertEquals(2, db.getTopCategories().size());
		assertEquals("Cafes", db.getCategoryName("3"));
	}
}
