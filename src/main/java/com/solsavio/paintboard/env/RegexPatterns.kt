package com.solsavio.paintboard.env

/**
 * Input rules of the account forms. Each pattern must match the whole input.
 */
object RegexPatterns {

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    val phoneRegex = Pattern("^1\\d{10}$")

    /**
     * An SMS auth code: 4 to 6 digits.
     */
    val pinRegex = Pattern("^\\d{4,6}$")

    /**
     * Letters, digits and underscores, 6 to 20 of them; also the rule for new passwords.
     */
    val usernameRegex = Pattern("^\\w{6,20}$")

    class Pattern(pattern: String) {
        private val regex = Regex(pattern)

        fun matches(input: CharSequence): Boolean = regex.matches(input)

        fun validate(input: CharSequence): Boolean = matches(input)

        fun isValid(input: CharSequence): Boolean = matches(input)
    }
}
