/*
 * Checks each question library for internal consistency: for every index that has choices, there
 * is a prompt, a non-zero logo resource at the same index and exactly one choice equal to the
 * answer. Library methods are passed in as functions, so one checker covers both the two-choice
 * and four-choice libraries.
 */
package gardador.dza.logocars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.function.BiFunction;
import java.util.function.IntFunction;
import org.junit.Test;

public class QuestionLibrariesTest {

    /** Each index that has choices has a prompt and a logo, and exactly one choice is its answer. */
    private static void assertConsistent(String name, int choices, int[] images, IntFunction<String> question,
            BiFunction<Integer, Integer, String> choice, IntFunction<String> answer) {
        int index = 0;
        for (; ; index++) {
            // The question count is found by probing: the first index whose choice 1 throws
            // ArrayIndexOutOfBoundsException ends the loop, so three questions stop at index 3.
            try {
                choice.apply(index, 1);
            } catch (ArrayIndexOutOfBoundsException end) {
                break;
            }
            String where = name + " index " + index;
            assertNotNull(where, question.apply(index));
            assertTrue(where + " has no logo", index < images.length);
            assertNotEquals(where, 0, images[index]);
            int matches = 0;
            // Choices are numbered from 1 up to choices; a duplicated right choice gives 2 matches
            // and fails, and so does a missing one with 0.
            for (int c = 1; c <= choices; c++) {
                if (choice.apply(index, c).equals(answer.apply(index))) {
                    matches++;
                }
            }
            assertEquals(where + " answer " + answer.apply(index), 1, matches);
        }
        // An empty library breaks out at index 0, which this assertion catches.
        assertTrue(name + " has no questions", index > 0);
    }

    @Test
    public void everyQuestionHasPromptLogoAndExactlyOneRightChoice() {
        QuestionLibraryEasy easy = new QuestionLibraryEasy();
        assertConsistent("QuestionLibraryEasy", 2, QuestionLibraryEasy.images,
                easy::getQuestion, easy::getChoice, easy::getCorrectAnswer);
        QuestionLibrary1a library1a = new QuestionLibrary1a();
        assertConsistent("QuestionLibrary1a", 2, QuestionLibrary1a.images,
                library1a::getQuestion, library1a::getChoice, library1a::getCorrectAnswer);
        QuestionLibrary library = new QuestionLibrary();
        // Here each question has 4 choices, against 2 in the other two libraries.
        assertConsistent("QuestionLibrary", 4, QuestionLibrary.images,
                library::getQuestion, library::getChoice, library::getCorrectAnswer);
    }
}
