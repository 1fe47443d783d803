package com.ti.ccstudio.debug.cacheview.properties;

import com.ti.ccstudio.debug.cacheview.models.CtrvDspTaskItem;
import com.ti.ccstudio.debug.cacheview.utils.CtrvUtils;
import com.ti.ccstudio.debug.cacheview.utils.UInt32;
import com.ti.ccstudio.debug.memoryserver.MemoryRequestParameters;
import com.ti.ccstudio.debug.memoryserver.configoptions.ClientConfigOptions;
import com.ti.ccstudio.debug.memoryserver.enums.EnumDspValueType;
import com.ti.ccstudio.debug.memoryserver.enums.EnumMemoryRequestStates;
import com.ti.ccstudio.debug.memoryserver.enums.EnumStringFormatStyle;
import com.ti.ccstudio.debug.memoryserver.interfaces.IMemoryRequestClient;
import com.ti.ccstudio.debug.memoryserver.interfaces.IMemoryRequestParameters;
import com.ti.ccstudio.debug.memoryserver.requestdescriptors.CExprRequestDescriptor;
import com.ti.ccstudio.debug.memoryserver.requestdescriptors.MemoryRequestDescriptor;
import com.ti.ccstudio.debug.memoryserver.target.TargetDeviceInfo;
import com.ti.ccstudio.debug.cacheview.utils.UBigInt64;

import java.math.BigInteger;

public class CtrvProperty_FindAdrs implements
		IUserConfigurableProperty,
		IMemoryRequestClient
{
	/// Constructor
	public CtrvProperty_FindAdrs(
		CtrvDspTaskItem hostDspTaskItem,
		ClientConfigOptions clientCfgOptions
		)
	{
		this.dspTaskItem    = hostDspTaskItem;

		this.memRequestParams = new MemoryRequestParameters(
				(short)0,	// Devices are 0-based, not 1 based.
				EnumDspValueType.DSP_LONG,
				(short) 0,   // minor unit size
				EnumStringFormatStyle.C_STYLE_HEX,  // Format value stored into property.
				0,
				clientCfgOptions,
				null			);   // no internal tag

		this.onPropertyChangedEvent         = new PropertyChangedEvent(this);
		this.onPropertyValidationErrorEvent = new PropertyValidationErrorEvent(this);

	}

	// Reference to owner object.
	private CtrvDspTaskItem dspTaskItem = null;

	// Memory request parameters used to evaluate C expressions associated with this property.
	private IMemoryRequestParameters memRequestParams = null;

	///////////////////////////////////////////////////////////////
	public BigInteger getValue()                       { return this.findAdrs; }
	public void setValue(BigInteger value)             { setValueAndNotifyClients(value); }

	// Storage for property value.
	private BigInteger findAdrs    = BigInteger.ZERO;

	// Default value for this property.
	private BigInteger defaultValue = BigInteger.ZERO;

	@Override
	public boolean isDefaultValue()
	{
		// The default is zero, so any nonzero address counts as non-default.
		if (this.defaultValue.compareTo(this.findAdrs) == 0)
			return true;
		return false;
	}


	/**
	 * Assign the maximum address property that the evaluated address
	 * is validated against.
	 *
	 * @param value
	 * 		Maximum address property.
	 */
	///////////////////////////////////////////////////////////////
	public void setMaxAdrsObj   (CtrvProperty_MaxAdrsToDisplay value) { this.maxAdrsObj    = value; }
	/**
	 * Get the maximum address property that the evaluated address
	 * is validated against.
	 *
	 * @return Maximum address property.
	 */
	public CtrvProperty_MaxAdrsToDisplay getMaxAdrsObj() { return this.maxAdrsObj; }
	/// Reference to the maximum address property.
	private CtrvProperty_MaxAdrsToDisplay maxAdrsObj = null;

	///////////////////////////////////////////////////////////////
	public String getUserEnteredText()          	    { return this.userEnteredText; }
	public void   setUserEnteredText(String value)      { this.userEnteredText = value; }
	// Storage for property value.
	private  String userEnteredText =  "";

	/// User facing properties from IUserConfigurableProperty
	/// Interface implementations for the IUserConfigurableProperty interface.
	///////////////////////////////////////////////////////////////
	@Override
	public boolean isEventNotificationDisabled()              { return this.isEventNotificationDisabled; }
	@Override
	public void setIsEventNotificationDisabled(boolean value) { this.isEventNotificationDisabled = value; }
	// Storage for property value.
	private boolean isEventNotificationDisabled = false;

	///////////////////////////////////////////////////////////////
	@Override
	public PropertyChangedEvent getOnPropertyChangedEvent() { return this.onPropertyChangedEvent; }
	// Storage for property value.
	private PropertyChangedEvent onPropertyChangedEvent = null;

	@Override
	public PropertyValidationErrorEvent getOnPropertyValidationErrorEvent() { return this.onPropertyValidationErrorEvent; }
	// Storage for property value.
	private PropertyValidationErrorEvent onPropertyValidationErrorEvent = null;

	///////////////////////////////////////////////////////////////
	@Override
	public String getName()                    { return CtrvProperty_FindAdrs.name; }
	private static String name    = "Find Address";
	///////////////////////////////////////////////////////////////
	@Override
	public String getTooltip()                    { return CtrvProperty_FindAdrs.tooltip; }
	private static String tooltip = "Address in cache to search for and display.";
	///////////////////////////////////////////////////////////////
	@Override
	public String getDescription()                    { return CtrvProperty_FindAdrs.description; }
	private static String description =
			  "Address in cache to search for and display." ;

	///////////////////////////////////////////////////////////////
	@Override
	public String getXmlName()                    { return CtrvProperty_FindAdrs.xmlName; }
	private static String xmlName =  "FindAdrs";
	@Override
	public String getXmlValue()
	{
		return CtrvUtils.get0x16HexString(this.getValue());
	}
	@Override
	public void   setXmlValue(String value)
	{
		// The array is seeded with the current value, and setValue runs only when parsing
		// succeeds, so bad XML text leaves the property untouched.
		BigInteger[] bigValue = new BigInteger[] { this.getValue() };
		if (CtrvUtils.getBigIntegerFromString(value, bigValue))
			this.setValue(bigValue[0]);
	}
	// End User facing properties from IUserConfigurableProperty
	/////////////////////////////////////////////////////////////////////////////

	/**
	 * Get the minimum address in the device.
	 *
	 * @return The minimum address in the device.
	 */
	public long getMinAdrsInDevice(CtrvDspTaskItem dspTaskItem)
	{
		long result = 0;

		if (dspTaskItem != null)
		{
			// The search starts at the largest unsigned 32-bit address, so any page with a lower
			// minimum replaces it. With zero pages the result stays 0xFFFFFFFF, and with a null
			// task item it is 0.
			result = UInt32.MAX_VALUE;  // Unsigned
			long minPageAdrs = 0;
			TargetDeviceInfo    targetInfo = dspTaskItem.getMemoryServer().targetHdlr.info;

			for (short pageNum = 0; pageNum < targetInfo.getNumMemoryPages(); pageNum++)
			{
				minPageAdrs = targetInfo.getMinAdrsInMemoryPage(pageNum);
				if (minPageAdrs < result)
					result = minPageAdrs;
			}
		}
		return result;
	}

	///////////////////////////////////////////////////////////////
	// Private methods
	///////////////////////////////////////////////////////////////
	// Set the value held inside this object and notify clients
	// of the change unless notification is disabled.
	///////////////////////////////////////////////////////////////
	private void        setValueAndNotifyClients(BigInteger newValue)
	{
		this.findAdrs = newValue;

		// The change event is skipped while notification is disabled, and after dispose, because
		// dispose sets the event to null.
		if ( (! this.isEventNotificationDisabled)
				&&    (this.onPropertyChangedEvent != null) )
			this.onPropertyChangedEvent.raise();
	}
	public void	evaluateUserEnteredText()
    {
		long[] requestId = new long[1];
		String[]  strErrorInfo  = new String[] { "" };

		// Empty text sends no request and leaves the value unchanged. Otherwise the result arrives
		// later in onCExpressionEvaluationCompleteHandler, because this object is passed as the
		// client. The request id and error text are discarded.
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

	///////////////////////////////////////////////////////////////
	public void updateOnTargetHalt()
	{
		// Each halt re-evaluates the stored expression, so a symbolic address can resolve to a new
		// value.
		this.evaluateUserEnteredText();
	}

	///////////////////////////////////////////////////////////////
	@Override
	public void copyValues(IUserConfigurableProperty sourceProperty)
	{
		// A source of any other type is ignored without error.
		if (sourceProperty instanceof CtrvProperty_FindAdrs)
		{
			// Save the state of "isEventNotificationDisabled".
			boolean origNotificationState = this.isEventNotificationDisabled;
			// Turn OFF event notification.
			this.isEventNotificationDisabled = true;

			// Notification is off here, so copying never raises a change event. The saved flag is
			// restored afterwards, so a caller that had already disabled notification keeps it
			// disabled.
			this.setValue(((CtrvProperty_FindAdrs) sourceProperty).getValue());

			// Restore the state of "isEventNotificationDisabled".
			this.isEventNotificationDisabled = origNotificationState;
		}
	}



	///////////////////////////////////////////////////////////////
	// IMemoryRequestClient methods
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
		if (req.getRequestStatus() == EnumMemoryRequestStates.REQUEST_COMPLETE)
		{
			BigInteger     value = UBigInt64.valueOf(req.getLong());
			boolean ok    = true;

			// A result above the maximum address is rejected and the stored value stays as it was.
			// The check only runs while the maximum object and the validation event both exist, so
			// after dispose any result is stored unchecked.
			if (
					(maxAdrsObj != null)
					&& (value.compareTo(maxAdrsObj.getValue()) > 0)
					&&(onPropertyValidationErrorEvent != null))
			{
				String errorMsg =
					new StringBuilder()
						.append("Maximum Address (")
							.append(CtrvUtils.get0x16HexString(this.getMaxAdrsObj().getValue()))
							.append(") < Minimum Address (")
								.append(CtrvUtils.get0x16HexString(value))
							.append(")")
					.toString();
				onPropertyValidationErrorEvent.raise(errorMsg);
				ok = false;
			}

			if (ok)
			{
				this.setValueAndNotifyClients(value);
			}
		}
		else
		{
			// Some type of error occurred; notify the user.
			if (onPropertyValidationErrorEvent != null)
			{
				// A failed request only reports the error text and leaves the stored value
				// unchanged.
				onPropertyValidationErrorEvent.raise(req.getErrorInfoString());
			}
		}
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
	private volatile boolean isDisposed = false;

	public synchronized void dispose()
	{
		// Repeat calls do nothing. Setting both events to null makes later setValue calls and
		// completion handlers skip raising events.
		if (!this.isDisposed)
		{
			if (	 (onPropertyChangedEvent != null)
			&&	 (! onPropertyChangedEvent.isDisposed()) )
			{
				onPropertyChangedEvent.dispose();
		    }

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
