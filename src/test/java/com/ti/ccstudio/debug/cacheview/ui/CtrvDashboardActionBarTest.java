/*
 * Builds a CtrvDashboardActionBar in a SashForm in the fixture shell and fills it from the
 * fixture's memory server. It finds the L1D checkbox through the option each button holds as data,
 * toggles it the way a keyboard does, and checks that the listener receives the level and the new
 * state once.
 */
package com.ti.ccstudio.debug.cacheview.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ti.ccstudio.debug.cacheview.CacheViewFixture;
import com.ti.ccstudio.debug.memoryserver.configoptions.IConfigOption_MemoryLevelEnable;
import com.ti.ccstudio.debug.memoryserver.enums.EnumMemoryLevelIndex;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 6: a dashboard checkbox, toggled by mouse or keyboard, reports its cache level and new state.
 */
class CtrvDashboardActionBarTest
{
	@TempDir
	Path folder;

	@Test
	void aToggledCheckboxReportsItsLevelAndNewState() throws Exception
	{
		try (CacheViewFixture fixture = new CacheViewFixture(folder, CacheViewFixture.TARGET))
		{
			CtrvDashboardActionBar dashboard = new CtrvDashboardActionBar(new SashForm(fixture.shell, SWT.HORIZONTAL), null);
			dashboard.updateActionBar(fixture.server);
			List<String> reported = new ArrayList<String>();
			dashboard.onMemoryLevelEnableChangedEvent.addListener(
					(sender, option, isEnabled) -> reported.add(option.getMemoryLevelIndex() + " " + isEnabled));
			Button l1d = null;
			for (Iterator<?> controls = dashboard.getActionBarControls(); controls.hasNext();)
			{
				Button checkbox = (Button) controls.next();
				// Every dashboard control is expected to be a Button whose data is its
				// IConfigOption_MemoryLevelEnable. Any other control fails the cast.
				if (((IConfigOption_MemoryLevelEnable) checkbox.getData()).getMemoryLevelIndex() == EnumMemoryLevelIndex.L1D)
				{
					l1d = checkbox;
				}
			}

			// A toggle, as the space key gives it: the state changes, then a selection follows.
			l1d.setSelection(!l1d.getSelection());
			l1d.notifyListeners(SWT.Selection, new Event());

			// The expected state is read after the toggle, so the test holds whatever state the
			// checkbox starts in.
			assertEquals(List.of("L1D " + l1d.getSelection()), reported);
		}
	}
}
