/*
 * Tests the Filter dialog's two address properties. Each evaluates an expression on the target,
 * checks the result against the other bound, and on failure raises a validation error and keeps
 * its old value. open registers one error listener and one change listener on both properties, so
 * each test can compare what errors and changes were reported. The evaluate helpers set the text
 * before evaluating it, because evaluateUserEnteredText takes no text of its own.
 */
package com.ti.ccstudio.debug.cacheview.properties;

import static com.ti.ccstudio.debug.cacheview.CacheViewFixture.big;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.ccstudio.debug.cacheview.CacheViewFixture;

import java.math.BigInteger;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 5: the Filter dialog's address fields are evaluated on the target and checked against each
 * other (CtrvProperty_MinAdrsToDisplay, CtrvProperty_MaxAdrsToDisplay).
 */
class CtrvPropertyAdrsToDisplayTest
{
	@TempDir
	Path folder;

	private CacheViewFixture fixture;
	private CtrvProperty_MinAdrsToDisplay min;
	private CtrvProperty_MaxAdrsToDisplay max;
	/**
	 * These lists are fresh for each test instance, so reports from one test never reach another.
	 */
	private final List<String> errors = new ArrayList<String>();
	private final List<Object> changed = new ArrayList<Object>();

	@BeforeEach
	void open() throws Exception
	{
		fixture = new CacheViewFixture(folder, CacheViewFixture.TARGET);
		min = fixture.context.getProperties().getMinAdrsToDisplayObj();
		max = fixture.context.getProperties().getMaxAdrsToDisplayObj();
		// As the Filter dialog listens.
		IPropertyValidationErrorEventHandler errorHandler = (sender, errorMsg) -> errors.add(errorMsg);
		// getSource tells which of the two properties fired, so the change list can be compared
		// against min and max.
		IPropertyChangedEventHandler changeHandler = sender -> changed.add(sender.getSource());
		for (IUserConfigurableProperty property : List.of(min, max))
		{
			property.getOnPropertyValidationErrorEvent().addListener(errorHandler);
			property.getOnPropertyChangedEvent().addListener(changeHandler);
		}
	}

	@AfterEach
	void close()
	{
		fixture.close();
	}

	private static void evaluate(CtrvProperty_MinAdrsToDisplay property, String text)
	{
		property.setUserEnteredText(text);
		property.evaluateUserEnteredText();
	}

	private static void evaluate(CtrvProperty_MaxAdrsToDisplay property, String text)
	{
		property.setUserEnteredText(text);
		property.evaluateUserEnteredText();
	}

	@Test
	void maximumBelowTheMinimumIsRejected()
	{
		BigInteger maxBefore = max.getValue();
		evaluate(min, "samples");
		// In the fixture target, samples is at 0x80000040. The minimum takes that value and fires
		// one change.
		assertEquals(big(0x80000040L), min.getValue());
		assertEquals(List.of(min), changed);

		evaluate(max, "coeffs");

		// coeffs evaluates to 0x80000000, below the minimum of 0x80000040. It is rejected with an
		// error, the maximum keeps its value, and no second change is reported.
		assertEquals(List.of("Maximum Adrs (0x80000000) is less than Minimum Adrs (0x80000040)"), errors);
		assertEquals(maxBefore, max.getValue());
		assertEquals(List.of(min), changed);
	}

	@Test
	void minimumAboveTheMaximumIsRejected()
	{
		BigInteger minBefore = min.getValue();
		evaluate(max, "samples");
		assertEquals(big(0x80000040L), max.getValue());

		// samples + 4 = 0x80000044, above the maximum of 0x80000040, so the minimum is rejected.
		// Its message is worded differently from the maximum's.
		evaluate(min, "samples + 4");

		assertEquals(List.of("Maximum Address (0x80000040) < Minimum Address (0x80000044)"), errors);
		assertEquals(minBefore, min.getValue());
	}

	@Test
	void anExpressionThatDoesNotEvaluateIsRejected()
	{
		BigInteger minBefore = min.getValue();
		BigInteger maxBefore = max.getValue();
		// "samples +" is an incomplete expression and nosuchsymbol is unknown. Each gives one
		// error, and neither changes a value or fires a change.
		evaluate(max, "samples +");
		evaluate(min, "nosuchsymbol");

		assertEquals(2, errors.size());
		assertTrue(errors.get(0).startsWith("Expression Evaluation Error: "), errors.get(0));
		assertTrue(errors.get(1).contains("nosuchsymbol"), errors.get(1));
		assertEquals(maxBefore, max.getValue());
		assertEquals(minBefore, min.getValue());
		assertEquals(List.of(), changed);
	}
}
