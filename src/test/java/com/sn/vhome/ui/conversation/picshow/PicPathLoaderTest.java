package com.sn.vhome.ui.conversation.picshow;

import static org.junit.Assert.assertEquals;

import com.sn.vhome.model.SwitchState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The picture viewer's path list: the loader started for a list of pictures builds their paths.
 */
@RunWith(RobolectricTestRunner.class)
public class PicPathLoaderTest {

	@Test
	public void loadStartedForThePicturesListsTheirPaths() {
		List<SwitchState> pictures = Arrays.asList(new SwitchState("/sdcard/vhome/a.jpg", false),
				new SwitchState("/sdcard/vhome/b.jpg", false));
		final List<Object> started = new ArrayList<Object>();
		// the load goes to a pool thread, which may take it at once: here it is taken where it starts
		new PicPathLoader(RuntimeEnvironment.getApplication(), pictures) {
			@Override
			protected void onForceLoad() {
				started.add(loadInBackground());
			}
		};
		assertEquals(Arrays.asList(Arrays.asList("/sdcard/vhome/a.jpg", "/sdcard/vhome/b.jpg")), started);
	}
}
