/*
 * Turns free text into ordered, duplicate-free sets of labels or contexts, and into
 * comma-separated strings of them. The bracket parser checks that brackets pair up, cuts out each
 * bracketed span and hands it to the same comma-splitting label routine the public helpers use;
 * LinkedHashSet keeps first-seen order and drops repeats.
 */
package com.dradedex.hammer.repl.util;

import com.dradedex.hammer.core.LabelUtils;

import java.text.ParseException;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

public abstract class CommitMessageUtil {

    /**
     * Extracts labels from the changelog, returning the labels in the order they appear.
     * Throws a ParseException if brackets don't match up
     */
    public static Set<String> parseSquareBracketsForLabels(String changeLogLine) throws ParseException {
        Set<String> labels = new LinkedHashSet<String>();
        if (changeLogLine == null) {
            return labels;
        }
        // rightBracketIndex starts at -1 so the first search for '[' begins at position 0 and the
        // stray-']' check scans from 0.
        int leftBracketIndex = 0;
        int rightBracketIndex = -1;
        int extraLeftIndex = -1;
        int extraRightIndex = -1;
        while (leftBracketIndex >= 0) {
            leftBracketIndex = changeLogLine.indexOf('[', rightBracketIndex); //start looking where we left off last time

            if (leftBracketIndex >= 0) {
                extraRightIndex = changeLogLine.indexOf(']', rightBracketIndex+1); //find next right bracket

                // A ']' between the previous pair and this '[' is unmatched; for "a]b[c]" the '['
                // is at 3 and a ']' is at 1, so it throws at 1.
                if (extraRightIndex >= 0 && extraRightIndex < leftBracketIndex) {
                    throw new ParseException("Extra ] at "+extraRightIndex+" in string '"+changeLogLine+"'", extraRightIndex);
                }

                rightBracketIndex = changeLogLine.indexOf(']', leftBracketIndex+1); //find next right bracket

                if (rightBracketIndex < 0) {
                    throw new ParseException("Extra [ At "+leftBracketIndex+" in string '"+changeLogLine+"'", leftBracketIndex);
                } else {
                    extraLeftIndex = changeLogLine.indexOf('[', leftBracketIndex+1); //find next left bracket

                    // A second '[' before the closing bracket means nesting or an unclosed pair;
                    // "[a[b]" throws at 2.
                    if (extraLeftIndex >= 0 && extraLeftIndex < rightBracketIndex) {
                        throw new ParseException("Extra [ at "+extraLeftIndex+" in string '"+changeLogLine+"'", extraLeftIndex);
                    }

                    Collection<String> foundLabels = splitLabelsBetween(changeLogLine, leftBracketIndex, rightBracketIndex);
                    labels.addAll(foundLabels);
                }
            }

        }

        // Catches a ']' after the last pair, or anywhere in the line when it had no '[' at all.
        extraRightIndex = changeLogLine.indexOf(']', rightBracketIndex+1); //find next right bracket
        if (extraRightIndex >= 0) {
            throw new ParseException("Extra ] At "+extraRightIndex+" in string '"+changeLogLine+"'", extraRightIndex);
        }

        return labels;
    }

    private static Pattern LABEL_SPLIT = Pattern.compile(",");

    /**
     * Strips straight and curly quotes, square brackets and commas from each context piece.
     */
    private static Pattern CONTEXT_CLEANUP = Pattern.compile("[“”\\[\\]\'\",]");

    private static Collection<String> splitLabelsBetween(String changeLogLine, int goodLeftIndex, int goodRightIndex) {
        String labelString = changeLogLine.substring(goodLeftIndex+1, goodRightIndex);
        return splitAndCombineLabels(labelString);
    }


    /**
     * Set.toString gives "[dev, qa]"; removing the brackets yields "dev, qa" with the spaces kept.
     */
    public static String splitAndCombineContextsAsCSVString(Object... strings){
        String setAsString = splitAndCombineContexts(strings).toString();
        setAsString = setAsString.replaceAll("\\[","");
        setAsString = setAsString.replaceAll("\\]", "");
        return setAsString;
    }
    /**
     * Same as the context form but also deletes every space, so labels {a, b} become "a,b".
     */
    public static String splitAndCombineLabelsAsCSVString(Object... strings){
        String setAsString = splitAndCombineLabels(strings).toString();
        setAsString = setAsString.replaceAll("\\[","");
        setAsString = setAsString.replaceAll("\\]", "");
        setAsString = setAsString.replaceAll(" ","");
        return setAsString;
    }

    /**
     * Null arguments are skipped and others are read through toString; the text 'dev', 'qa' splits
     * on commas and cleans to dev and qa, while pieces that clean to empty are dropped.
     */
    public static Set<String> splitAndCombineContexts(Object... strings){
        Set<String> contexts = new LinkedHashSet<>();
        for (Object in : strings) {
            if (in != null) {
                for (String label : LABEL_SPLIT.split(in.toString())) {
                    label = CONTEXT_CLEANUP.matcher(label).replaceAll("");
                    label = label.trim();

                    if (!label.isEmpty()) {
                        contexts.add(label);
                    }
                }
            }
        }

        return contexts;
    }
    /**
     * Each comma-separated piece is normalised by LabelUtils.toLabel before the empty check, so
     * the stored form is whatever that call returns.
     */
    public static Set<String> splitAndCombineLabels(Object... strings){
        Set<String> labels = new LinkedHashSet<>();
        for (Object in : strings) {
            if (in != null) {
                for (String label : LABEL_SPLIT.split(in.toString())) {
                    label = LabelUtils.toLabel(label);
                    if (!label.isEmpty()) {
                        labels.add(label);
                    }
                }
            }
        }

        return labels;
    }

}
