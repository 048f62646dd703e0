/*
 * Reads the first sheet of an Excel workbook through Apache POI and writes a UTF-8 .lng file for
 * each language named in header row 0, or only for the requested one. The constructors only store
 * their arguments, and run does all the work, returning an int code that syritor_main turns into a
 * message and exit status. Each file holds a generated comment block and then comma-separated `{
 * id , text }` entries taken from column 0 and that language's column.
 */
package syritor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Calendar;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Converts the first sheet of an excel file to one .lng file per language column.
 */
public class syritor_2 {
	
	String inFile = null;
	/**
	 * The language name is appended to this prefix with no separator, so "app_ref/res/" and
	 * "English" give "app_ref/res/English.lng".
	 */
	String path = null;
	/**
	 * When this is null, every language column is written.
	 */
	String language = null;
	
	public syritor_2(String inFile, String outPath){
		this.inFile = inFile;
		this.path = outPath;
	}
	
	/**
	 * The language is matched against header names ignoring case.
	 */
	public syritor_2(String inFile, String outPath, String language){
		this.inFile = inFile;
		this.path = outPath;
		this.language = language;
	}

	/**
	 * Returns 0 on success. Returns -2 when an input or output file cannot be opened, -3 when no
	 * file was written, and -1 for any other exception. Files written before a failure stay on
	 * disk.
	 */
	public int run() {
		String outFile = null;
		short langCol = 0;
		short idCol = 0;
		String foundLang = null;
		String strBuf = null;
		boolean terminate = false;
		boolean first = true;
		int cols = 0;
		int rows = 0;
		int tmp = 0;
		
		try {

			POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(inFile));
			HSSFWorkbook wb = new HSSFWorkbook(fs);
			HSSFSheet sheet = wb.getSheetAt(0);
			HSSFRow row;
			HSSFCell cell;

			boolean languageFound = false;

			// search all languages ...
			for (short cnt = 1; cnt <= 255; cnt++) {

				// This is reset for each column, so the extensions made below for empty rows do
				// not carry over to the next language.
				rows = sheet.getPhysicalNumberOfRows();

				// search row with max columns ..
				for (int i = 0; i <= 255 || i < rows; i++) {
					row = sheet.getRow(i);
					if (row != null) {
						tmp = sheet.getRow(i).getPhysicalNumberOfCells();
						if (tmp > cols) {
							cols = tmp;
						}
					}
				}

				// Row 0 is the header: column 0 holds the ids and columns 1..255 hold one language
				// name each. Without it no column is a language.
				row = sheet.getRow(0);
				cell = (row != null) ? row.getCell(cnt) : null;

					if (cell != null) {
						foundLang = cell.toString();


					if (language == null
							|| foundLang.equalsIgnoreCase(language)) {

						langCol = cnt;

						outFile = path + foundLang + ".lng";

						// A header cell whose text is empty produces no file.
						if (langCol != 0 && foundLang.length() != 0) {
							languageFound = true;
							System.out.println("");
							System.out.println("### Generating language file ["
									+ path + foundLang + ".lng]");

							// FileOutputStream truncates an existing file, so a rerun replaces it.
							File f = new File(outFile);
							if (!f.exists()) {
							    f.createNewFile();
							}
						      
							    BufferedWriter out = 
							    		  new BufferedWriter(
										  new OutputStreamWriter(
										  new FileOutputStream(f), "UTF8"));
								out.write ("/*!\n");
								out.write ("*******************************************************************************\n");
								out.write ("**\n");
								out.write ("**  \\file   ./applications/smartgo-hd/" + outFile + "\n");
								out.write ("**\n");
								out.write ("**  This file was generated with SmartGo-HD syritor tool.\n");
								out.write ("**\n");
								out.write ("**                 <b> DO NOT MODIFY THIS FILE </b>\n");
								out.write ("**\n");
								out.write ("**  If you need to add/modify strings in this file please refer to the \n");
								out.write ("**  SmartGo-HD documentation how to add stings.\n");
								out.write ("**  \\ref app_smartgo_app_ref_language_howto_use\n");
								out.write ("**\n");
								out.write ("**  - input file : ./applications/smartgo-hd/" + inFile + "\n");
								strBuf = String.format("**  - date       : %04d-%02d-%02d\n", (Calendar.getInstance().get(Calendar.YEAR)), (Calendar.getInstance().get(Calendar.MONTH) + 1), (Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
								out.write(strBuf);
								
								strBuf = String.format("**  - time       : %02d:%02d:%02d\n", (Calendar.getInstance().get(Calendar.HOUR_OF_DAY)), (Calendar.getInstance().get(Calendar.MINUTE)), (Calendar.getInstance().get(Calendar.SECOND)));
								out.write(strBuf);
								
								out.write ("**\n");
								out.write ("**  THIS SAMPLE CODE IS PROVIDED AS IS. EXAMPLE VENDOR\n");
								out.write ("**  ACCEPTS NO RESPONSIBILITY OR LIABILITY FOR ANY ERRORS OR OMMISSIONS.\n");
								out.write ("**\n");
								out.write ("**  (C) Copyright 2006-2009 by Example Vendor\n");
								out.write ("**\n");
								out.write ("*******************************************************************************\n");
								out.write ("*/\n\n");
								
								
								first = true;
								terminate = false; // escape character found (-1)
								
								// Row 0 is the header and no entry, so the entries start at row 1.
								for (int r = 1; r < rows && terminate == false; r++) {
									
									row = sheet.getRow(r);
									
									if (row != null) {
										
										// idCol stays 0, so ids always come from column 0. A row
										// that lacks either cell is skipped and gets no comma.
										HSSFCell c1 = row.getCell(idCol);
										HSSFCell c2 = row.getCell(langCol);
										
										if(c1 != null && c2!= null){
											
											// The comma goes before every entry except the first,
											// so the last entry has no trailing comma.
											if (first == false) {
												out.write(",");
												out.newLine();
												
											}
	
											first = false;

											strBuf = String.format("%s", c1);
											
											// check for escape character ...
											if (strBuf.startsWith("-1")) {
												// Any id whose text starts with "-1", such as "-1"
												// or "-15", writes a closing `{ -1 , "" }` entry and
												// ends this language. Later rows are ignored.
												strBuf = String.format("{ %-40s , \"\" }", "-1");
												out.write(strBuf);
												terminate = true;
											} else {
												// The cell text is padded to 40 and 180 characters,
												// with no quotes or escaping added.
												strBuf = String.format("{ %-40s , %-180s }", c1, c2);
												out.write(strBuf);
											}
										}
									} else {
										// getPhysicalNumberOfRows counts only the rows that exist,
										// so each gap pushes the bound one further. With rows at
										// 0, 1 and 3, the count is 3. Row 2 is null, so the bound
										// becomes 4 and row 3 is still read.
										rows = rows + 1;
									}
								}
								
								out.newLine();
								out.close();
							
							System.out.println("### --> [" + path + foundLang + ".lng]");
							if (language != null) {
								// This leaves the column loop, so with a requested language only
								// the first matching header is written.
								break;
							}
						}
					}
				}  
			}
			if (languageFound == false) {
				return (-3);
			}
		} catch (FileNotFoundException ex) {
			return (-2);
		} catch (Exception ioe) {
			return (-1);
		}
		return 0;
	}
	
	/**
	 * syritor_main prints this after any error message.
	 */
	static void help() {
		System.out.println("### How to use syritor");
		System.out.println("### ");
		System.out
				.println("### syritor converts an excel file to Smartgo-HD language file");
		System.out.println("### ");
		System.out
				.println("### arg 1 : path to the excel file (e.g.: SmartGO-HD reference ");
		System.out.println("###         application app_ref/res/all_language.xls");
		System.out.println("### ");
		System.out.println("### arg 2 : output path (e.g.: app_ref/res/");
		System.out.println("### ");
		System.out
				.println("### arg 3 : [optional] the language name which should be extracted");
		System.out.println("### ");
	}
}
