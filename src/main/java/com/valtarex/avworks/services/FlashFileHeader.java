package com.valtarex.avworks.services;

import com.valtarex.lib.debug.Trace;

import java.io.IOException;
import java.io.InputStream;
import java.io.StreamCorruptedException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FlashFileHeader
{
    /** The offset to the version information. */
	static private final int VERSION_POS	= 120;

    /** The size of the version information. */
	static private final int VERSION_SIZE	= 32;

    /** The offset to the date information. */
	static private final int DATE_POS		= 6;

    /** The size of the date information. */
	static private final int DATE_SIZE		= 10;

    /** The offset to the time information. */
	static private final int TIME_POS		= 16;

    /** The size of the time information. */
	static private final int TIME_SIZE		= 10;

    /** The offset to the file type information. */
	static private final int FILE_TYPE_POS		= 56;
    /** The size of the file type information. */
	static private final int FILE_TYPE_SIZE		= 1;
	
	/** The offset to the offset of the reserved information. */
	static private final int RESERVED_INFO_OFFSET_POS	= 152;

    /** The size of the offset of the reserved information. */
	static private final int RESERVED_INFO_OFFSET_SIZE = 4;

    /** The offset to the size of the reserved information. */
	static private final int RESERVED_INFO_SIZE_POS	= 156;

    /** The size of the size of the reserved information. */
	static private final int RESERVED_INFO_SIZE_SIZE	= 4;

    /** The size of the reserved information type 16. */
	static private final int RESERVED_INFO_SIZE_16	= 16;

    /** The size of the reserved information type 22. */
	static private final int RESERVED_INFO_SIZE_22	= 22;

    /** The size of the flash file header. */
	static private final int HEADER_SIZE	= 160;

    /** The offset to the country information. */
	static private final int COUNTRY_POS	= 59;

    /** The size of the country information. */
	static private final int COUNTRY_SIZE	= 2;

    /** The offset to the language information. */
	static private final int LANGUAGE_POS	= 61;

    /** The size of the language information. */
	static private final int LANGUAGE_SIZE	= 3;

    /** The placeholder used to indicate if the
     * reserved information is present.
     */
	static private final int RESERVED_EXIST	= 1;

	static private final String RESERVED_STRING1 = "";

	static private final String RESERVED_STRING2 = "";

    /** The flash file type standard value. */
	public final int FILE_TYPE_STANDARD = 1;

    /** The flash file type alternate value. */
	public final int FILE_TYPE_ALTERNATE = 2;

    /** The version information. */
	private String version;

    /** The country information. */
	private String country;

    /** The language information. */
	private String language;

    /** The create date and time information. */
	private Date createDateTime;

    /** The product family code information. */
	private int productFamilyCode;

    /** The product oem code information. */
	private int productOEMCode;

    /** The flash file type value. */
	private int flashFileType;

    /** Constructor */
	public FlashFileHeader(InputStream inputStream) throws IOException
	{
		Trace.logInfo(
			decode(""),
			decode(""));
		byte[] headerData = getHeaderData(inputStream);
		byte[] tmp = getByteHeaderData( VERSION_POS, VERSION_SIZE, headerData );
		version = convertBytesToString( tmp );
		Trace.logInfo(
			decode(""),
			decode("") + version);
		tmp = getByteHeaderData( COUNTRY_POS, COUNTRY_SIZE, headerData );
		country = convertBytesToString( tmp );
		Trace.logInfo(
			decode(""),
			decode("") + country);
		tmp = getByteHeaderData( LANGUAGE_POS, LANGUAGE_SIZE, headerData );
		language = convertBytesToString( tmp );
		Trace.logInfo(
			decode(""),
			decode("") + language);
		String dateStr = getStringHeaderData( headerData, DATE_POS, DATE_SIZE );
		String timeStr = getStringHeaderData( headerData, TIME_POS, TIME_SIZE );
		String dateTimeStr = dateStr.trim() + " " + timeStr.trim();
		SimpleDateFormat formatter = new SimpleDateFormat( decode("") );
		createDateTime = formatter.parse( dateTimeStr, new ParsePosition(0) );
		tmp = getByteHeaderData( RESERVED_INFO_OFFSET_POS, RESERVED_INFO_OFFSET_SIZE, headerData );
		int reservedOffset = getInt( tmp );
		Trace.logInfo(
			decode(""),
			decode("") + reservedOffset);
		tmp = getByteHeaderData( RESERVED_INFO_SIZE_POS, RESERVED_INFO_SIZE_SIZE, headerData );
		int reservedSize = getInt( tmp );
		Trace.logInfo(
			decode(""),
			decode("") + reservedSize);
		int size = 0;
		if ((reservedSize == RESERVED_INFO_SIZE_16) || (reservedSize == RESERVED_INFO_SIZE_22) )
		{
			size = reservedSize;
		}
		else
		{
			Trace.logInfo(
				decode(""),
				decode(""));
			throw new StreamCorruptedException();
		}
		byte[] reservedData = new byte[size];
		inputStream.skipNBytes( reservedOffset - HEADER_SIZE );
		inputStream.readNBytes(reservedData, 0, size);
		int reservedExists = ((reservedData[0] & 0xff) << 8) + (reservedData[1] & 0xff);
		int offset = 0;
		if (reservedExists == RESERVED_EXIST)
		{
			productOEMCode = ((reservedData[offset + 4] & 0xff) << 8) + (reservedData[offset + 5] & 0xff);
			Trace.logInfo(
				decode(""),
				decode("") + productOEMCode);
			offset = ((reservedData[offset + 2] & 0xff) << 8) + (reservedData[offset + 3] & 0xff);
			offset += 4;
		}
		productFamilyCode = ((reservedData[offset + 4] & 0xff) << 8) + (reservedData[offset + 5] & 0xff);
		Trace.logInfo(
			decode(""),
			decode("") + productFamilyCode);
		String type = convertBytesToString( getByteHeaderData( FILE_TYPE_POS, FILE_TYPE_SIZE, headerData ) );
		if ( !type.equalsIgnoreCase( "" ) )
		{
			flashFileType = FILE_TYPE_STANDARD;
		}
		else
		{
			flashFileType = FILE_TYPE_ALTERNATE;
		}
		Trace.logInfo(
			decode(""),
			decode("") + flashFileType);
	}

    /**
     * Get the version information.
     *
     * @return version
     */
	public String getVersion() throws IOException
	{
		return version;
	}

    /**
     * Get the country information.
     *
     * @return country
     */
	public String getCountry() throws IOException
	{
		return country;
	}

    /**
     * Get the language information.
     *
     * @return language
     */
	public String getLanguage() throws IOException
	{
		return language;
	}

    /**
     * Get the create date and time information.
     *
     * @return create date and time information
     */
	public Date getCreateDateTime() throws IOException
	{
		return createDateTime;
	}

    /**
     * Get the product family code information.
     *
     * @return product family code
     */
	public int getProductFamilyCode() throws IOException
	{
	    return productFamilyCode;
	}

    /**
     * Get the product oem code.
     *
     * @return product oem code
     */
	public int getProductOEMCode() throws IOException
	{
		return productOEMCode;
	}

    /**
     * Get the flash file type information.
     *
     * @return flash file type information
     */
	public int getFlashFileType() throws IOException
	{
		return flashFileType;
	}

    /**
     * Get the header data.
     *
     * @return the header data
     */
	private byte[] getHeaderData(InputStream inputStream) throws IOException
	{
		byte[] data = new byte[HEADER_SIZE];
		int count = inputStream.readNBytes(data, 0, HEADER_SIZE);
		if (count == HEADER_SIZE)
		{
			return data;
		}
		else
		{
			Trace.logError(
				decode(""),
				decode("") + count);
			throw new StreamCorruptedException();
		}
	}

    /**
     * Get a string header data value.
     *
     * @return the data
     */
	private String getStringHeaderData(byte[] data, int pos, int size) throws IOException
	{
		int count = 0;
		while (count < size)
		{
			if (data[pos + count] == 0)
			{
				break;
			}
			else
			{
				++count;
			}
		}
		Trace.logInfo(
			decode(""),
			decode("") + new String(data, pos, count));
		return new String( data, pos, count, decode(""));
	}

    /**
     * Get a byte header data array.
     *
     * @return the data
     */
	private byte[] getByteHeaderData(int pos, int size, byte[] inData) throws IOException
	{
		Trace.logInfo(
			decode(""),
			decode("") + size + decode("")  +pos);
		if (size > HEADER_SIZE)
		{
			Trace.logInfo(
				decode(""),
				decode(""));
			throw new StreamCorruptedException();
		}
		byte[] data = new byte[size];
		System.arraycopy(inData, pos, data, 0, size);
		return data;
	}

    /**
     * Convert a byte array to a string.
     *
     * @return the string
     */
	private String convertBytesToString(byte[] data) throws IOException
	{
		return (new String(data, decode("") )).trim();
	}

    /**
     * Convert a byte array to an int.
     *
     * @return the int
     */
	private int getInt(byte[] data) throws IOException
	{
		return ((data[0] & 0xff) << 24) + ((data[1] & 0xff) << 16) + ((data[2] & 0xff) << 8) + (data[3] & 0xff);
	}

    /**
     * Checks to see if the firmware file is compatible with the
     * category.
     * @param category The category to check.
     * @return true if the file is compatible with the category,
     * otherwise false.
     */
	public boolean isFirmwareFileCompatable( int category )
	{
		boolean result;
		switch(productOEMCode)
		{
			case 2:
				result = (productFamilyCode == 25) &&
						 ((category == 30) || (category == 31));
				break;
			case 3:
				result = ((productFamilyCode == 25) &&
						  ((category == 37) || (category == 38))) ||
						 ((productFamilyCode == 16) &&
						  ((category == 35) || (category == 36)));
				break;
			case 4:
				result = (productFamilyCode == 25) && ((category == 32) || (category == 33));
				break;
			case 5:
				result = ((productFamilyCode == 25) && ((category == 40) || (category == 41))) ||
						 ((productFamilyCode == 22) && (category == 39));
				break;
			case 7:
				result = (productFamilyCode == 25) && ((category == 42) || (category == 43));
				break;
			default:
				result = false;
				break;
		}
		return result;
	}

    /**
     * Decode an encoded string literal by XOR-ing each character
     * with a key that repeats every five characters.
     *
     * @return the decoded string
     */
	static private String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 34;
					break;
				case 1:
					key = 49;
					break;
				case 2:
					key = 26;
					break;
				case 3:
					key = 49;
					break;
				default:
					key = 98;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars);
	}
}
