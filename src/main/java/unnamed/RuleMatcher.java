/*
 * Keeps an ordered list of rules, each pairing a string pattern with a result of type T. A rule
 * may end in at most one '*', which marks it as a prefix pattern.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.util.ArrayList;

public class RuleMatcher<T> {
  private final ArrayList<Rule> rules = new ArrayList<>();

  public RuleMatcher() {
  }

  public void addRule(String rule, T result) {
    // A bad pattern throws from the Rule constructor, so nothing is added for it.
    rules.add(new Rule(rule, result));
  }


  class Rule {
    private final boolean wildcard;
    private final String pattern;
    private final T result;

    @SuppressLint("BadMethodUse-java.lang.String.length")
    public Rule(String rule, T result) {
      if (rule.endsWith("*")) {
        wildcard = true;
        pattern = rule.substring(0, rule.length() - 1);
      } else {
        wildcard = false;
        pattern = rule;
      }

      // Any '*' left after that step throws. "a*b" fails, and so does "**", whose remaining
      // pattern is "*".
      if (pattern.contains("*")) {
        throw new IllegalArgumentException("Multiple wildcards present in rule expression " + rule);
      }

      this.result = result;
    }
  }

}
