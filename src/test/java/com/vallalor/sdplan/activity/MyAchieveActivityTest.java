/*
 * Checks the achievement grid for a new user with one paid order. It expects seven cells with
 * their rules in a fixed order, and samples one pixel of each of the first four pictures. Earned
 * and locked achievements are told apart by that color, with the locked ones sharing one gray.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.Arrays;

import org.junit.Test;

import com.vallalor.sdplan.PlanTestSupport;
import com.vallalor.sdplan.R;

public class MyAchieveActivityTest extends PlanTestSupport {

	/** The grid shows every achievement's rule, with its picture where the user's actions earned it and the locked one elsewhere. */
	@Test
	public void showsEarnedAndLockedAchievements() {
		loginNewUser();
		paidOrder("P20160007", "2000.00", 1);
		MyAchieveActivity screen = open(MyAchieveActivity.class).get();
		GridView grid = (GridView) screen.findViewById(R.id.girdViewMyAchieve);
		waitFor("seven achievements", () -> grid.getChildCount() == 7);
		assertEquals(Arrays.asList("注册成为神灯理财用户", "完成实名认证", "首次成功购买理财产品", "首次为梦想计划付款", "激活一张愿望加速券", "首次成功提现",
				"累计购买理财产品满10000元"), texts(grid));
		// Registration and the first purchase are earned through loginNewUser and paidOrder.
		// Real-name verification and the dream payment are not, so they show the gray picture.
		int[] colors = { Color.rgb(242, 173, 60), Color.rgb(200, 200, 200), Color.rgb(91, 178, 232), Color.rgb(200, 200, 200) };
		for (int i = 0; i < colors.length; i++) {
			ImageView image = (ImageView) grid.getChildAt(i).findViewById(R.id.imageViewAchieves);
			// Pictures arrive asynchronously, so each one is awaited until it is a bitmap before
			// its pixel at 10,10 is read.
			waitFor("picture " + i, () -> image.getDrawable() instanceof BitmapDrawable);
			assertEquals("picture " + i, colors[i], ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(10, 10));
		}
	}
}
