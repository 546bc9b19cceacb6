package com.valtarex.avworks.services;

import com.valtarex.lib.debug.Trace;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class Nmm {

    /**
     * Copies every line of the input file that begins with a marker, with the
     * marker removed, to the output file after a few header lines.
     */
    public static void main(String[] args) {

        int debugTraceCompileOption = AVWorksBranding.mode;
        FileWriter fw = null;
        BufferedWriter bw = null;
        PrintWriter pw = null;
        FileReader fr = null;
        BufferedReader br = null;

        // Open the output file
        try {
            fw = new FileWriter(decodeString(""));
            bw = new BufferedWriter(fw);
            pw = new PrintWriter(bw, true);
        } catch (IOException e) {
            Trace.logError(decodeString(""),
                    decodeString(""));
            return;
        }

        // Open the input file
        try {
            fr = new FileReader(decodeString(""));
            br = new BufferedReader(fr);
        } catch (FileNotFoundException e) {
            Trace.logError(decodeString(""), decodeString(""));
            pw.close();
            return;
        }

        pw.println(decodeString(""));
        pw.println(decodeString(""));
        pw.println(decodeString(""));
        pw.println(decodeString(""));
        pw.println(decodeString(""));

        //Iterate through input file and output it, line-by-line
        try {
            String line = null;
            // Lines beginning with this are copied
            String searchFor = decodeString("");
            while (null != (line = br.readLine())) {
                line = line.trim();
                if (line.startsWith(searchFor)) {

                    pw.println(line.substring(searchFor.length()).trim());

                    if (debugTraceCompileOption != 0) {
                        break;
                    }
                }
            }
        } catch (IOException e) {
            Trace.logError(decodeString(""),
                    decodeString("")
                            + e.getMessage());
            return;
        } finally {
            pw.close();
            try {
                br.close();
            } catch (IOException e) {
                // nothing left to read
            }
        }
    }

    // Removes the XOR mask from a stored string
    private static String decodeString(String masked)
    {
        char chars[] = masked.toCharArray();
        for(int i = 0; i < chars.length; i++)
            chars[i] ^= i % 5 == 0 ? (char)78 : i % 5 == 1 ? (char)53 : i % 5 == 2 ? (char)36 : i % 5 == 3 ? (char)41 : (char)25;

        return new String(chars);
    }

}
