/*
 * Holds the upper address limit for the display as an unsigned BigInteger, bounded by an address
 * bus width and checked against a linked minimum-address property. The constructor seeds the value
 * and default from the device's largest page address. After that, the value changes only through
 * setValue, setXmlValue, copyValues or a completed C expression request. Each of these paths
 * funnels into setValueAndNotifyClients, which clamps to the bus width and raises the change event
 * unless notification is turned off. Text typed by the user is stored first and only evaluated
 * when evaluateUserEnteredText runs, for example on each target halt.
 */
package com.ti.ccstudio.debug.cacheview.properties;

import com.ti.ccstudio.debug.cacheview.models.CtrvDspTaskItem;
import com.ti.ccstudio.debug.cacheview.utils.CtrvUtils;
import com.ti.ccstudio.debug.cacheview.utils.UBigInt64;
import com.ti.ccstudio.debug.cacheview.utils.UInt32;
import com.ti.ccstudio.debug.memoryserver.MemoryRequestParameters;
import com.ti.ccstudio.debug.memoryserver.configoptions.ClientConfigOptions;
import com.ti.ccstudio.debug.memoryserver.enums.EnumDspValueType;
import com.ti.ccstudio.debug.memoryserver.enums.EnumMemoryRequestStates;
import com.ti.ccstudio.debug.memoryserver.enums.EnumStringFormatStyle;
import com.ti.ccstudio.debug.memoryserver.interfaces.IMemoryRequestClient;
import com.ti.ccstudio.debug.memoryserver.interfaces.IMemoryRequestParameters;
import com.ti.ccstudio.debug.memoryserver.interfaces.ITargetDeviceInfo;
import com.ti.ccstudio.debug.memoryserver.requestdescriptors.CExprRequestDescriptor;
import com.ti.ccstudio.debug.memoryserver.requestdescriptors.MemoryRequestDescriptor;

import java.math.BigInteger;

public	 class CtrvProperty_MaxAdrsToDisplay implements
		IUserConfigurableProperty,
		IMemoryRequestClient
{
	//////////////////////////////////////////////////////////////////////////////////////
	// Constructor
	//////////////////////////////////////////////////////////////////////////////////////
	public CtrvProperty_MaxAdrsToDisplay(
			CtrvDspTaskItem hostDspTaskItem,
			ClientConfigOptions clientCfgOptions,
			CtrvProperty_MinAdrsToDisplay minAdrsToDisplayObj,
			int maxAdrsBusWidth
			)
	{
		// Kept for later use: evaluateUserEnteredText asks this task item for the memory server
		// that evaluates the text.
		this.dspTaskItem    = hostDspTaskItem;
		// Expression results below this object's value are rejected, so the pairing must be made
		// here for the check to apply.
		this.minAdrsObj     = minAdrsToDisplayObj;

		this.setMaxAdrsBusWidth(maxAdrsBusWidth);

		// This replaces the value that setMaxAdrsBusWidth just derived from the bus width with the
		// device's largest page address, and makes it the default too.
		this.maxAdrsToDisplay	= UBigInt64.valueOf(getMaxAdrsInDevice(hostDspTaskItem));
		// The value is set directly rather than through setValueAndNotifyClients, so it is neither
		// clamped nor announced at construction.
		this.defaultValue		= this.maxAdrsToDisplay;

		// Results are requested as DSP_LONG in C-style hex, and the completion handler reads them
		// back with getLong or getLongAdrs.
		this.memRequestParams = new MemoryRequestParameters(
				(short)0,	// Devices are 0-based, not 1 based.
				EnumDspValueType.DSP_LONG,
				(short) 0,   // minor unit size
				EnumStringFormatStyle.C_STYLE_HEX,  // Format value stored into property.
				0,
				clientCfgOptions,
				null			);   // no internal tag

		// The events are created only after the initial value is set, so construction itself never
		// raises a change event.
		this.onPropertyChangedEvent         = new PropertyChangedEvent(this);
		this.onPropertyValidationErrorEvent = new PropertyValidationErrorEvent(this);

	}
	//////////////////////////////////////////////////////////////////////////////////////
	// Members
	//////////////////////////////////////////////////////////////////////////////////////
	// Reference to owner object.
	public  CtrvDspTaskItem   dspTaskItem   = null;

	// Memory request parameters used to evaluate C expressions associated with this property.
	private IMemoryRequestParameters memRequestParams = null;


	///////////////////////////////////////////////////////////////
	public BigInteger getValue()                       { return this.maxAdrsToDisplay; }
	public void setValue(BigInteger value)             { setValueAndNotifyClients(value); }

	// Storage for property value.
	private BigInteger maxAdrsToDisplay    = UBigInt64.MAX_VALUE;

	// Default value for this property, assigned when the the object is initialized from
	// where ever this object gets its starting value.
	private BigInteger defaultValue = UBigInt64.MAX_VALUE;

	/**
	 * Resets both the value and the default to the largest address the given width allows; the
	 * constructor calls this before overwriting both with the device maximum.
	 */
	private void setMaxAdrsBusWidth(int numBits)
	{
		this.maxAdrsBusWidth = numBits;
		this.maxAdrsToDisplay = UBigInt64.getMaxValueForAdrsBusWidth(maxAdrsBusWidth);
		this.defaultValue     = this.maxAdrsToDisplay;
	}			
	/**
	 * Any width of 32 or less selects 32-bit clamping, 32-bit result reading and 8-digit hex error
	 * text; larger widths select the 64-bit paths.
	 */
	int maxAdrsBusWidth	= 32;

	@Override
	public boolean isDefaultValue()
	{
		// compareTo is used instead of equals, so the check depends only on numeric equality.
		if (this.defaultValue.compareTo(this.maxAdrsToDisplay) == 0)
			return true;
		return false;
	}
	
	
	///////////////////////////////////////////////////////////////
	public String getUserEnteredText()          	    { return this.userEnteredText; }
	/**
	 * Only stores the text; nothing is evaluated or validated until evaluateUserEnteredText is
	 * called.
	 */
	public void   setUserEnteredText(String value)      { this.userEnteredText = value; }
	// Storage for property value.
	private  String userEnteredText	 =  "";

	/// User facing properties from IUserConfigurableProperty
	/// Interface implementations for the IUserConfigurableProperty interface.
	///////////////////////////////////////////////////////////////
	@Override
	public boolean isEventNotificationDisabled()              { return this.isEventNotificationDisabled; }
	/**
	 * While this flag is set, value changes are stored but PropertyChangedEvent is not raised.
	 */
	@Override
	public void setIsEventNotificationDisabled(boolean value) { this.isEventNotificationDisabled = value; }
	// Storage for property value.
	private boolean isEventNotificationDisabled = false;

	///////////////////////////////////////////////////////////////
	@Override
	public PropertyChangedEvent getOnPropertyChangedEvent() { return this.onPropertyChangedEvent; }
	// Storage for property value.
	private PropertyChangedEvent onPropertyChangedEvent = null;

	///////////////////////////////////////////////////////////////
	@Override
	public PropertyValidationErrorEvent getOnPropertyValidationErrorEvent() { return this.onPropertyValidationErrorEvent; }
	// Storage for property value.
	private PropertyValidationErrorEvent onPropertyValidationErrorEvent = null;

	///////////////////////////////////////////////////////////////
	@Override
	public String getName()                    { return CtrvProperty_MaxAdrsToDisplay.name; }
	private static String name    = "Max. Physical Adrs to Display";
	///////////////////////////////////////////////////////////////
	@Override
	public String getTooltip()                    { return CtrvProperty_MaxAdrsToDisplay.tooltip; }
	private static String tooltip = "Max. Physical Address to Display";
	///////////////////////////////////////////////////////////////
	@Override
	public String getDescription()                    { return CtrvProperty_MaxAdrsToDisplay.description; }
	private static String description =
			  "Only page table entries for physical addresses <= this adrs are displayed.  "
			+ "Prefix hex numbers with 0x.  "
			+ "Symbolic names and C expressions can be used to specify the adrs."
			+ "  Hit the Escape key to"
			+ "revert to the default value";
	///////////////////////////////////////////////////////////////
	@Override
	public String getXmlName()                    { return CtrvProperty_MaxAdrsToDisplay.xmlName; }
	private static String xmlName =  "MaxPhysicalAdrsToDisplay";
	@Override
	public String getXmlValue()
	{
		// Always written with get0x16HexString, whatever the bus width, unlike the validation
		// messages.
		return CtrvUtils.get0x16HexString(this.getValue());
	}
	@Override
	public void   setXmlValue(String value)
	{
		// The array is an in/out slot seeded with the current value; setValue runs only when
		// parsing reports success, so an unparsable string leaves the property unchanged and
		// raises no event.
		BigInteger[] bigValue = new BigInteger[] { this.getValue() };
		if (CtrvUtils.getBigIntegerFromString(value, bigValue))
			this.setValue(bigValue[0]);
	}
	// End User facing properties from IUserConfigurableProperty
	/////////////////////////////////////////////////////////////////////////////

	/**
	 * Use this method to get a reference to the minimum address to display associated
	 * with this maximum address value.
	 *
	 * @return
	 * 		A reference to the minimum address to display object.
	 */
	public CtrvProperty_MinAdrsToDisplay getMinAdrsObj() { return this.minAdrsObj; }

	/// Copy of reference to minimum address to display.
	private CtrvProperty_MinAdrsToDisplay minAdrsObj = null;



	///////////////////////////////////////////////////////////////
	// Private methods
	///////////////////////////////////////////////////////////////
	// Set the value held inside this object, clamped to the address
	// bus width, and notify clients unless notification is disabled.
	///////////////////////////////////////////////////////////////
	private void        setValueAndNotifyClients(BigInteger newValue)
	{
		// The new value is stored first and then clamped in place, so a too-large input is
		// replaced rather than rejected.
		this.maxAdrsToDisplay = newValue;

		// Example: with width 32, an input of 0x100000000 exceeds UInt32.MAX_VALUE and is stored
		// as UInt32.MAX_VALUE; with width 64 the cap is UBigInt64.MAX_VALUE instead.
		if( maxAdrsBusWidth <= 32 )
		{
			if( maxAdrsToDisplay.compareTo(UBigInt64.valueOf(UInt32.MAX_VALUE)) > 0 )
			{
				this.maxAdrsToDisplay = UBigInt64.valueOf(UInt32.MAX_VALUE);
			}
		}
		else
		{
			if( maxAdrsToDisplay.compareTo(UBigInt64.MAX_VALUE) > 0 )
			{
				this.maxAdrsToDisplay = UBigInt64.MAX_VALUE;
			}
		}
		

		// The event fires even when the clamped value equals the previous one; the null check also
		// keeps this silent after dispose.
		if ( (! this.isEventNotificationDisabled)
				&&    (this.onPropertyChangedEvent != null) )
			this.onPropertyChangedEvent.raise();
	}

	///////////////////////////////////////////////////////////////
	public void	evaluateUserEnteredText()
	{
		// Both arrays are out-parameters for the request call; their contents are not read
		// afterwards.
		long[] requestId = new long[1];
		String[]  strErrorInfo  = new String[] { "" };

		// Empty text sends no request, so the current value stays as it is.
		if ( (userEnteredText.length() > 0)
		&&	 (dspTaskItem.getMemoryServer() != null) )
			dspTaskItem.getMemoryServer().requestCExpressionEvaluation(
					this,
					userEnteredText,
					memRequestParams,
					this,
					this,
					requestId,
					strErrorInfo);
	}

	
	public BigInteger getMaxAdrsInDevice_big(CtrvDspTaskItem hostDspTaskItem)
	{
		// This default applies only when no task item is given.
		BigInteger result = UBigInt64.valueOf(UInt32.MAX_VALUE);	// Default max 32-bit addr.

		if (hostDspTaskItem != null)
		{
			// With a task item, the search starts from zero, so a device reporting no memory pages
			// yields zero.
			result = BigInteger.ZERO;
			BigInteger maxPageAdrs = BigInteger.ZERO;
			ITargetDeviceInfo    info = hostDspTaskItem.getMemoryServer().getTargetHdlr().getInfo();

			for (short pageNum = 0; pageNum < info.getNumMemoryPages(); pageNum++)
			{
				// Example: pages whose maxima are 0x7FFF and 0xFFFFFFFF give a result of
				// 0xFFFFFFFF.
				maxPageAdrs = info.getMaxAdrsInMemoryPage_big(pageNum);
				if (maxPageAdrs.compareTo(result) > 0)
					result = maxPageAdrs;
			}
		}
		return result;
	}

	/**
	 * BigInteger.longValue keeps only the low 64 bits of the device maximum.
	 */
	public long getMaxAdrsInDevice(CtrvDspTaskItem dspTaskItem)
	{ return this.getMaxAdrsInDevice_big(dspTaskItem).longValue(); }


	///////////////////////////////////////////////////////////////
	@Override
	public void copyValues(IUserConfigurableProperty sourceProperty)
	{
		// A source of any other type is ignored and leaves this property unchanged.
		if (sourceProperty instanceof CtrvProperty_MaxAdrsToDisplay)
		{
			// Save the state of "isEventNotificationDisabled".
			boolean origNotificationState = this.isEventNotificationDisabled;
			// Turn OFF event notification.
			this.isEventNotificationDisabled = true;

			// The copied value is clamped to this object's bus width, not the source's, and no
			// change event is raised because notification is off during the copy.
			this.setValue(((CtrvProperty_MaxAdrsToDisplay) sourceProperty).getValue());

			// Restore the state of "isEventNotificationDisabled".
			this.isEventNotificationDisabled = origNotificationState;
		}
	}



	///////////////////////////////////////////////////////////////
	// IMemoryRequestClient methods
	///////////////////////////////////////////////////////////////

	///////////////////////////////////////////////////////////////
	/**
	 * Call this method when a C expression request completes.
	 *
	 * @param req
	 * 		An object that describes the request and its outcome.
	 */
	///////////////////////////////////////////////////////////////
	public void onCExpressionEvaluationCompleteHandler(CExprRequestDescriptor req)
	{
		// Starts from the current value; it is replaced only after a successful evaluation.
		BigInteger tempValue     = this.getValue();
		String     errorMsg      = "";

		if (req.getRequestStatus() == EnumMemoryRequestStates.REQUEST_COMPLETE)
		{
			// For wide buses the result is read as an address through getLongAdrs.
			tempValue = UBigInt64.valueOf(req.getLongAdrs());
			
			if( maxAdrsBusWidth <= 32 )
			{
				// For buses of 32 bits or less, the result is read through getLong and passed
				// through UInt32 instead of getLongAdrs.
				UInt32 uint32 = new UInt32(req.getLong());
				tempValue = UBigInt64.valueOf(uint32.getValue());
			}
			
			// Only a value strictly below the minimum is rejected, so a maximum equal to the
			// minimum is accepted.
			if (    (minAdrsObj != null)
					&&(tempValue.compareTo(minAdrsObj.getValue()) < 0))
			{
				// When the result is rejected and no error event exists, the rejection is silent
				// and the value is left as it was.
				if (onPropertyValidationErrorEvent != null)
				{
					// The message formats both addresses with the hex helper chosen by bus width.
					if( maxAdrsBusWidth <= 32 )
					{
						errorMsg =
							new StringBuilder()
							.append("Maximum Adrs (")
							.append(CtrvUtils.get0x8HexString(tempValue))
							.append(") is less than Minimum Adrs (")
							.append(CtrvUtils.get0x8HexString(
								this.getMinAdrsObj().getValue()))
								.append(")")
								.toString();
					}
					else
					{
						errorMsg =
							new StringBuilder()
							.append("Maximum Adrs (")
							.append(CtrvUtils.get0x16HexString(tempValue))
							.append(") is less than Minimum Adrs (")
							.append(CtrvUtils.get0x16HexString(
								this.getMinAdrsObj().getValue()))
								.append(")")
								.toString();
		
					}
				
					onPropertyValidationErrorEvent.raise(errorMsg);
				}
			}
			else
			{
				// Accepted results still pass through the bus-width clamp.
				this.setValueAndNotifyClients(tempValue);
			}
		}
		else
		{
			// Some type of error occurred.  Perhaps a bad C expression was supplied?
			if (onPropertyValidationErrorEvent != null)
			{
				// The prefix marks failures that came from evaluating the expression, as opposed
				// to range errors.
				errorMsg = "Expression Evaluation Error: " + req.getErrorInfoString();
				onPropertyValidationErrorEvent.raise(errorMsg);
			}
		}
	}

	///////////////////////////////////////////////////////////////
	public void updateOnTargetHalt()
	{
		// Re-evaluates the stored text on each halt, so expressions that depend on symbols or
		// memory pick up their current value.
		this.evaluateUserEnteredText();
	}



	///////////////////////////////////////////////////////////////
	public void onMemoryRequestCompleteHandler(
			MemoryRequestDescriptor memoryRequestDescriptor,
			long requestStartAdrs,
			long requestLengthInMAUs)
	{}

	public boolean isDisposed()
	{
		return this.isDisposed;
	}
	/**
	 * Marked volatile so isDisposed sees the latest state from any thread.
	 */
	private volatile boolean isDisposed = false;

	public void dispose()
	{
		// The flag makes repeated calls do nothing after the first.
		if (!this.isDisposed)
		{
			if (	 (onPropertyChangedEvent != null)
			&&	 (! onPropertyChangedEvent.isDisposed()) )
			{
				onPropertyChangedEvent.dispose();
			}

			// After the events are nulled, later value changes and completion results still update
			// the value but raise no events.
			onPropertyChangedEvent = null;

			if (	 (onPropertyValidationErrorEvent != null)
					&&	 (! onPropertyValidationErrorEvent.isDisposed()) )
			{
				onPropertyValidationErrorEvent.dispose();
			}

			onPropertyValidationErrorEvent = null;


			this.isDisposed = true;
		}

	}
}
