/*
 * Drives the address screens end to end against StubServer: one test adds an address through the
 * region picker, the other edits and deletes seeded addresses. Each screen is opened from the
 * Intent its parent started, and results are handed back by hand. The shared manager field,
 * together with the list and row helpers, reads the manager's list once loading ends.
 */
package com.telvafen.doukou;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.doukou.R;
import com.telvafen.doukou.Activity.user.AddAddrActivity;
import com.telvafen.doukou.Activity.user.AddrManagerActivity;
import com.telvafen.doukou.Activity.user.AddrUpdateActivity;
import com.telvafen.doukou.location.LocationActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

public class AddressTest extends AppTestBase {

	static AddrManagerActivity manager;

	static ListView list() {
		return manager.findViewById(R.id.list_addr_manager);
	}

	/**
	 * Waits until the adapter holds exactly rows items and the loading layout is hidden, then
	 * builds row i afresh, so callers see the current data.
	 */
	static View row(int rows, int i) {
		waitFor(rows + " addresses", () -> list().getAdapter().getCount() == rows
				&& manager.findViewById(R.id.layout_loading).getVisibility() == View.GONE);
		return list().getAdapter().getView(i, null, list());
	}

	static void reload(Intent request, Activity child) {
		// Passes the child's result code back with no data, which in these tests makes the manager
		// reload its list.
		Shadows.shadowOf(manager).receiveResult(request, Shadows.shadowOf(child).getResultCode(), null);
	}

	@Test
	public void addWithTheRegionPickerListsTheNewDefaultAddress() {
		login();
		manager = open(AddrManagerActivity.class);
		// Waits until the list has finished loading with no addresses.
		row(0, 0);
		manager.findViewById(R.id.btn_add_addr).performClick();
		Intent toAdd = started(manager);
		AddAddrActivity add = open(AddAddrActivity.class, toAdd);
		add.findViewById(R.id.layout_location).performClick();
		Intent toPicker = started(add);
		LocationActivity picker = open(LocationActivity.class, toPicker);
		ListView regions = picker.findViewById(R.id.list_location);
		// Positions 2, 0 and 1 pick the province, city and district in turn, and each of the first
		// two taps shows the chosen name as the title.
		regions.performItemClick(null, 2, 0);
		assertEquals("河北省", text(picker, R.id.tv_actionbar_title));
		regions.performItemClick(null, 0, 0);
		assertEquals("石家庄市", text(picker, R.id.tv_actionbar_title));
		regions.performItemClick(null, 1, 0);
		assertEquals(1002, Shadows.shadowOf(picker).getResultCode());
		Intent region = Shadows.shadowOf(picker).getResultIntent();
		// The picker's result is handed to the add screen with the Intent that started it, as a
		// real return would do.
		Shadows.shadowOf(add).receiveResult(toPicker, 1002, region);
		assertEquals("河北省 石家庄市 长安区", text(add, R.id.tv_location));

		fill(add, R.id.edit_name, "张三");
		fill(add, R.id.edit_phone_addr, "13700137000");
		fill(add, R.id.edit_detail_addr, "中山路1号");
		// Toggling the switch makes this address the default, stored as is_default 1.
		add.findViewById(R.id.switchButton_isDefault).performClick();
		add.findViewById(R.id.actionbar_right).performClick();
		waitFor("saved", add::isFinishing);
		Map<String, String> saved = StubServer.user(StubServer.SEED_PHONE).addresses.get(0);
		// The fields are joined into one string, so the assertion checks region, street and
		// default flag together.
		assertEquals("河北省石家庄市长安区中山路1号1", saved.get("province") + saved.get("city") + saved.get("area")
				+ saved.get("address") + saved.get("is_default"));
		reload(toAdd, add);
		View row = row(1, 0);
		assertEquals("张三", text(row, R.id.tv_name_addr_list));
		// The list row shows region and street separated by spaces, while the server stores them
		// as separate fields.
		assertEquals("河北省 石家庄市 长安区 中山路1号", text(row, R.id.tv_addr_total_list));
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_default_addr).getVisibility());
	}

	static Map<String, String> address(String id, String isDefault) {
		Map<String, String> a = new HashMap<String, String>();
		// Even indexes are keys and odd indexes their values; the loop below pairs them.
		String[] fields = { "id", id, "name", "收件人" + id, "phone", "13700137000", "province", "北京市", "city",
				"市辖区", "area", "海淀区", "address", "大街" + id + "号", "postcode", "", "is_default", isDefault };
		for (int i = 0; i < fields.length; i += 2) {
			a.put(fields[i], fields[i + 1]);
		}
		return a;
	}

	@Test
	public void editMovesTheDefaultFlagAndDeleteAsksFirst() {
		List<Map<String, String>> addresses = StubServer.user(StubServer.SEED_PHONE).addresses;
		// Address 1 is seeded as the default and address 2 as not.
		addresses.add(address("1", "1"));
		addresses.add(address("2", "0"));
		login();
		manager = open(AddrManagerActivity.class);
		assertEquals(View.GONE, row(2, 1).findViewById(R.id.tv_default_addr).getVisibility());
		list().performItemClick(null, 1, 0);
		Intent toEdit = started(manager);
		AddrUpdateActivity edit = open(AddrUpdateActivity.class, toEdit);
		assertEquals("北京市 市辖区 海淀区", text(edit, R.id.tv_location));
		fill(edit, R.id.edit_name, "李四");
		// Switching address 2 to default must clear the flag on address 1, as checked after
		// saving.
		edit.findViewById(R.id.switchButton_isDefault).performClick();
		edit.findViewById(R.id.btn_update_addr).performClick();
		waitFor("updated", edit::isFinishing);
		assertEquals("李四1海淀区", addresses.get(1).get("name") + addresses.get(1).get("is_default")
				+ addresses.get(1).get("area"));
		assertEquals("0", addresses.get(0).get("is_default"));
		reload(toEdit, edit);
		assertEquals(View.VISIBLE, row(2, 1).findViewById(R.id.tv_default_addr).getVisibility());
		assertEquals(View.GONE, row(2, 0).findViewById(R.id.tv_default_addr).getVisibility());

		list().performItemClick(null, 0, 0);
		Intent toDelete = started(manager);
		AddrUpdateActivity delete = open(AddrUpdateActivity.class, toDelete);
		delete.findViewById(R.id.actionbar_right).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否删除该地址", Shadows.shadowOf(ask).getTitle());
		// Cancelling must close the dialog without showing the posting layout.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor("cancel", () -> !ask.isShowing());
		assertEquals(View.GONE, delete.findViewById(R.id.layout_post).getVisibility());
		delete.findViewById(R.id.actionbar_right).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("deleted", delete::isFinishing);
		// Only address 1, the one tapped at position 0, is removed.
		assertEquals(1, addresses.size());
		assertEquals("2", addresses.get(0).get("id"));
		reload(toDelete, delete);
		// Row 0 now shows the edited 李四 entry.
		assertEquals("李四", text(row(1, 0), R.id.tv_name_addr_list));
	}
}
