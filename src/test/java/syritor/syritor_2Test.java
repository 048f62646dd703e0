/*
 * Tests the tool that turns a spreadsheet of translations into one .lng file per language column.
 * Each test builds a small .xls in a temporary folder, runs syritor_2 against a fresh output
 * folder and reads back the lines that begin with "{". The tests check the written entries, the
 * optional language filter and the negative return codes; the last one starts the command-line
 * entry point in its own JVM.
 */
package syritor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class syritor_2Test {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// Header, two entries around two missing rows, the -1 end row and one row after it.
	private String book() throws Exception {
		// The null rows create no sheet rows, so rows 2 and 3 are absent and the reader must step
		// over the gap.
		String[][] rows = { { "ID", "English", "German" }, { "HELLO", "Hello", "Hallo" }, null, null,
				{ "BYE", "Bye", "Tschüss" }, { "-1", "", "" }, { "AFTER", "after", "danach" } };
		HSSFWorkbook wb = new HSSFWorkbook();
		wb.createSheet("strings");
		for (int r = 0; r < rows.length; r++) {
			if (rows[r] != null) {
				HSSFRow row = wb.getSheetAt(0).createRow(r);
				for (int c = 0; c < rows[r].length; c++) {
					row.createCell(c).setCellValue(rows[r][c]);
				}
			}
		}
		File f = tmp.newFile("book.xls");
		try (FileOutputStream out = new FileOutputStream(f)) {
			wb.write(out);
		}
		return f.getPath();
	}

	private String outPath() throws Exception {
		// The trailing separator lets the tests build file paths by appending a name such as
		// "English.lng".
		return tmp.newFolder("out").getPath() + File.separator;
	}

	// The entries of a written file, with their padding folded.
	private List<String> entries(String file) throws Exception {
		List<String> found = new ArrayList<String>();
		for (String line : Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8)) {
			if (line.startsWith("{")) {
				// Collapsing runs of spaces means the expected strings do not depend on how wide
				// the writer pads each column.
				found.add(line.replaceAll(" +", " "));
			}
		}
		return found;
	}

	@Test
	public void writesEveryLanguage() throws Exception {
		String out = outPath();
		assertEquals(0, new syritor_2(book(), out).run());
		// The AFTER row is missing from the output, so reading stops at the -1 row, which is
		// written with an empty quoted string.
		assertEquals(List.of("{ HELLO , Hello },", "{ BYE , Bye },", "{ -1 , \"\" }"), entries(out + "English.lng"));
		assertEquals(List.of("{ HELLO , Hallo },", "{ BYE , Tschüss },", "{ -1 , \"\" }"), entries(out + "German.lng"));
	}

	@Test
	public void writesOnlyTheNamedLanguage() throws Exception {
		String out = outPath();
		// The lowercase "english" still selects the English column, so language names are matched
		// without regard to case.
		assertEquals(0, new syritor_2(book(), out, "english").run());
		assertEquals(List.of("English.lng"), List.of(new File(out).list()));
	}

	@Test
	public void reportsFailures() throws Exception {
		String out = outPath();
		// A missing file gives -2, an unknown language -3 and a file that is not a workbook -1;
		// the first two leave the output folder empty.
		assertEquals(-2, new syritor_2(tmp.getRoot() + "/missing.xls", out).run());
		assertEquals(-3, new syritor_2(book(), out, "French").run());
		assertEquals(0, new File(out).list().length);
		File text = tmp.newFile("text.xls");
		Files.write(text.toPath(), "no workbook".getBytes(StandardCharsets.UTF_8));
		assertEquals(-1, new syritor_2(text.getPath(), out).run());
	}

	@Test
	public void wrongArgumentCountPrintsHelpAndFails() throws Exception {
		// A separate JVM on the same classpath exposes the exit status, and merging stderr into
		// stdout captures the error and the help text together.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "syritor.syritor_main", "only-one").redirectErrorStream(true)
				.start();
		String printed = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertNotEquals(0, p.waitFor());
		assertTrue(printed.contains("### syritor error Invalid number of arguments"));
		assertTrue(printed.indexOf("### How to use syritor") > printed.indexOf("Invalid number"));
		assertFalse(printed.contains("Generating"));
	}
}
