package com.valtarex.avworks.services;

import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;
import com.valtarex.lib.net.MacAddress;

import java.text.NumberFormat;
import java.util.Date;
import java.util.Vector;

/** The class is helper object for handling unit ids, unit preference key
  * and other operations for services requiring interoperability with
  * the unit services.
  */

public class Unit
{
   /** This method will get a unique name for an appliance.
    * This method first checks to see if the base name passed in, cut to
    * 32 characters, is unique.  If its not it will append a two digit
    * counter (01 up to 99), and after that the current time, cutting the
    * base name so the result stays within 32 characters, and check for
    * uniqueness until either a unique string is found or the tries run out.
     * @param baseName - name to start checking for uniqueness
     * @throws ExceptionRequestFailed - Trouble figuring out unique name
     * @return - an available name (unique enough to return)
     */
   public static String getUniqueName( String baseName )
      throws ExceptionRequestFailed
   {
      String arrayOfString[] = new String[0];
      return getUniqueName ( baseName, arrayOfString );
   }

   //--------------------------------------------------------------------

   public static String getUniqueName( String baseName,
                                       String arrayOfString[] )
      throws ExceptionRequestFailed
   {
      String returnName = baseName;
      if ( returnName.length() > 32 )
         returnName=returnName.substring(0,32);
      boolean uniqueFlag = isUnique( returnName,  arrayOfString );

      if ( uniqueFlag )
         return returnName;

         //
         // Create an incremental number format
         //
      int countint = 0;
      int MAXCOUNTER = 200;
      NumberFormat nf = NumberFormat.getInstance();
      nf.setMinimumIntegerDigits(  2 );    // Allows for 01 up to 99 unique
      do
         {
         String inccount = "";
         if ( countint++ < 99 )
            inccount += nf.format( countint );
         else
               // Counter used up, fall back on the current time
            inccount += new Date().getTime();
         String uniqueCountString = inccount;

         String baseNamePiece = returnName;
         int nameLength = baseNamePiece.length();
         int countLength = uniqueCountString.length();
         int combinedLength = nameLength + countLength;
         int maxLength = 32;

         if ( combinedLength > maxLength)
            {
            String snippet = uniqueCountString;
            int snipLength = snippet.length();
            int snipKeep = maxLength - snipLength;
            baseNamePiece = returnName.substring(0,snipKeep);
            }

         String namecount = baseNamePiece + uniqueCountString;
         if ( isUnique( namecount,  arrayOfString ) )
            return namecount;

         } while ( countint <= MAXCOUNTER ); // bottom of do

      throw new ExceptionRequestFailed();
   }

   //--------------------------------------------------------------------

   public static boolean isUnique( String unitName,
                                   String arrayOfString[])
      throws ExceptionRequestFailed
   {
      int nameLength = unitName.length();
      if ( nameLength == 0)
         return false;

         // First check the names given by the caller.
         // isUnique() does not add names to the final list.
         // It only checks.
      for (int i = 0; i < arrayOfString.length; i++)
         if (unitName.equalsIgnoreCase( arrayOfString[i] ))
            return false;

         // The unit name is not defined for an appliance
      boolean isUnique = true;
      isUnique = ! AppliancesDb.isNameDefined( unitName );
      if ( ! isUnique )
         return false;

         // The unit name is not defined for a server
      isUnique = ! ServersDb.isNameDefined( unitName );
      if ( ! isUnique )
         return false;

      return true;
   }

   //--------------------------------------------------------------------

   public static String createDefaultApplianceName
      (String prefix,
       MacAddress mac)
   {
      String suffix=mac.getString().substring(9).replace( ':', '-' );
      String defaultName=prefix + " " + suffix;
      Trace.logInfo(decodeString(""),
         decodeString("")+defaultName);
      return defaultName;
   }

   //--------------------------------------------------------------------

   public static String escapeCharacters( String escapeChars,
                                          String inString)
   {
      if (inString == null)
         return inString;

      escapeChars += "";
      StringBuffer buf = new StringBuffer(inString);

      StringBuffer result = new StringBuffer();
      for (int i=0; i<buf.length(); i++)
         {
         if (escapeChars.indexOf( buf.charAt( i ) ) >= 0)
            result.append( "" );
            result.append(buf.charAt( i ));
         }
      String returnString=result.toString();

      return returnString;
   }

   //--------------------------------------------------------------------

   public static String unescapeCharacters( String inString)
   {
      if (inString == null)
         return inString;

      String escapeChars="";
      StringBuffer buf = new StringBuffer(inString);

      StringBuffer result = new StringBuffer();
      boolean previousEscaped = false;
      for (int i=0; i<buf.length(); i++)
         {
            // Check if previously escaped
         if (previousEscaped == true)
            {
            previousEscaped = false;
            result.append(buf.charAt(i));
            continue;
            }

            // Check for escape character
         int escaped = -1;
         escaped = escapeChars.indexOf( buf.charAt( i ) );
         if (escaped < 0)
            result.append(buf.charAt(i));
         else
            previousEscaped = true;
         }
      String returnString=result.toString();

      return returnString;
   }

   //--------------------------------------------------------------------
   // Split the string at each unescaped split character and unescape
   // the pieces.  The piece after the last split character is always
   // put in the list; it is an empty string when the data ends with
   // the split character.

   public static String[] splitEscapedString( char splitChar,
                                              String theData)
   {
      if (theData == null)
         return new String[0];

      Vector components = new Vector();
      String escapeChars="";
      StringBuffer buf = new StringBuffer(theData);

      boolean previousEscaped = false;
      int startIndex = 0;
      for (int i=0; i<buf.length(); i++)
         {
         // The character after an escape character is taken as it is
         if (previousEscaped)
            {
            previousEscaped = false;
            continue;
            }

         // Check for escape character
         if (escapeChars.indexOf( buf.charAt( i ) ) >= 0)
            {
            previousEscaped = true;
            continue;
            }

         // Look for the splitChar
         char testChar = buf.charAt( i );
         if (testChar != splitChar)
            continue;

         // Process the component
         if (startIndex == i)
            components.add(new String(""));
         else
            components.add(buf.substring(startIndex, i));
         startIndex = i+1;
         }   // End of for-i

      // Add ending portion of line
      if (startIndex < buf.length())
         components.add(buf.substring(startIndex));
      else
         if (startIndex == buf.length())
            components.add(new String(""));

         // Unescape the remaining components
      String returnString[] = new String[components.size()];
      for (int i=0; i<components.size(); i++)
         {
         String escapedData=(String) components.get(i);
         String unescapedData=unescapeCharacters(escapedData);
         returnString[i]=unescapedData;
         }

      return returnString;
   }

   //--------------------------------------------------------------------
   // Builds the unit id of a port from the port number and the
   // escaped port key.

   public static String createUnitIdForPort( int portNum,
                                             String portKey)
   {
         // Escape the key
      String escapeChars="";
      String swapComponent=escapeCharacters(escapeChars,portKey);

         // Build the key
      String key=String.valueOf( portNum ) + "" + swapComponent;

      return key;
   }

   //--------------------------------------------------------------------
   // Builds a preference key from the escaped unit key and the
   // escaped preference type.

   public static String createPreferenceKeyForPort
      (String unitKey,
       String prefType)
   {
         // Escape the unit and preference portKeys
      String escapeChars="";
      String swapComponent1=escapeCharacters(escapeChars,unitKey);
      String swapComponent2=escapeCharacters(escapeChars,prefType);

         // Build the key
      String key=swapComponent1 + "" +
         swapComponent2;

      return key;
   }

   //--------------------------------------------------------------------
   // Parse the key to determine the preference key.
   // The port related preference key follows the delimeter character.
   // Example: the key,  portNum:prefType, would parse for ":"
   // character and return prefType.
   // Note that data in the key must be escaped to allow for multiple
   // delimeter characters.

   public static String parsePortPreferenceKeyForKey( String key )
   {
      if (key == null)
         {
         Trace.logError(decodeString(""),
            decodeString(""));
         return null;
         }

         // parse using "non-escaped" delimiter
         // if token count not equal two then return error
      String delimit=":";
      char splitChar = delimit.charAt( 0 );
      String[] tokens = splitEscapedString(splitChar,key);

         // The key consists of two tokens
      int tokenLen = tokens.length;
      if ( tokenLen != 2 )
         {
         Trace.logError(decodeString(""),
            decodeString("") +key);
         return null;
         }

      return tokens[1];
   }

   //--------------------------------------------------------------------

   public static int parsePortUnitIdForAppId( String key )
   {
      if (key == null)
         {
         Trace.logError(decodeString(""),
            decodeString(""));
         return -1;
         }

      String delimit=":";
      char splitChar = delimit.charAt( 0 );
      String[] tokens = splitEscapedString(splitChar,key);

         // The key consists of two tokens
      int tokenLen = tokens.length;
      if ( tokenLen != 2 )
         {
         Trace.logError(decodeString(""),
            decodeString("")+key);
         return -1;
         }
      int appId=-1;
      try
         {
         Integer appIdInt = Integer.valueOf( tokens[0] );
         appId=appIdInt.intValue();
         }
      catch (Exception e)
         {
         Trace.logError(decodeString(""),
            decodeString("")+tokens[0]);
         return -1;
         }

      return appId;
   }

   //--------------------------------------------------------------------
   // Parse the key to determine the connection path.
   // Can be Used to parse a key for the connection path
   // of a prefKey (port preference key).
   // The port related preference key follows the delimeter character.
   // Example: the key,  portNum:prefType, would parse for ":"
   // character and return prefType.
   // Note that data in the key must be escaped to allow for multiple
   // delimeter characters.

   public static String parsePortUnitIdForConnPath( String key )
   {
      if (key == null)
         {
         Trace.logError(decodeString(""),
            decodeString(""));
         return null;
         }

         // parse using "non-escaped" delimiter
         // if token count not equal two then return error
      String delimit=":";
      char splitChar = delimit.charAt( 0 );
      String[] tokens = splitEscapedString(splitChar,key);

         // The key consists of two tokens
      int tokenLen = tokens.length;
      if ( tokenLen != 2 )
         {
         Trace.logError(decodeString(""),
            decodeString("") +key);
         return null;
         }

      return tokens[1];
   }

   //--------------------------------------------------------------------
   // Testing harness:  Used to test above methods
   //

   public static void main(String args[])
   {
      Trace.startLogging( null );

      String unitId;
      String escapedUnitId;
      String unescapedId;
      String unescapedId2;

      try
         {

         //
         // Test 1:  escaped key code on a space delimited device string
         //
         String escapeChars="";
         unitId = escapeCharacters(escapeChars,decodeString(""));
         int unitIdLen = unitId.length();

               // Escape the characters
         escapedUnitId=escapeCharacters(escapeChars,unitId);
         int escapedIdLen = escapedUnitId.length();

               // Unescape the characters
         unescapedId=unescapeCharacters(escapedUnitId);
         int unescapedIdLen = unescapedId.length();

               // Unescaped, and unescaped AND parsed twice
         unescapedId2=unescapeCharacters(unescapedId);

         //
         // Test 2:  parse a unitId
         //
         String constStr;
         constStr = decodeString("");
         String portTypeId = constStr;

         unitId=decodeString("");

         constStr = decodeString("");
         String lastId = constStr;

         constStr = "";
         String cons1 = constStr;

         constStr = "";
         String cons2 = constStr;

         escapedUnitId = "";
         escapedUnitId += escapeCharacters(cons1,portTypeId);
         escapedUnitId += cons2;
         escapedUnitId += escapeCharacters(cons1,unitId);
         escapedUnitId += cons2;
         escapedUnitId += escapeCharacters(cons1,lastId);
         escapedUnitId += cons2;

               // Split the escaped string
         String delimit=":";
         char splitChar;
         String tempString = delimit;
         splitChar = tempString.charAt( 0 );
         String theData = escapedUnitId;
         String[] tokens = splitEscapedString(splitChar,theData);
         int tokenLen = tokens.length;

               // Split some more strings
         String[] tokens2 = splitEscapedString(splitChar,decodeString(""));
         String[] tokens3 = splitEscapedString(splitChar,"");
         String[] tokens4 = splitEscapedString(splitChar,decodeString(""));
         String[] tokens5 = splitEscapedString(splitChar,decodeString(""));
         String[] tokens6 = splitEscapedString(splitChar,"");
         String[] tokens7 = splitEscapedString( splitChar, null );
      }
      catch( Exception e )
         {
         Trace.logError(decodeString(""),
            decodeString("")+  e.getMessage() );
         }
   }

   //--------------------------------------------------------------------
   // Decodes an encoded string by XOR with a repeating five value key

   private static String decodeString( String encoded )
   {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      for (int i=0; i<length; i++)
         {
         int index = i;
         char current = chars[index];
         int key;
         switch (i % 5)
            {
            case 0:
               key = 86;
               break;
            case 1:
               key = 83;
               break;
            case 2:
               key = 71;
               break;
            case 3:
               key = 54;
               break;
            default:
               key = 62;
               break;
            }
         chars[index] = (char) (current ^ key);
         }
      return new String(chars);
   }

   //--------------------------------------------------------------------
}
