// Stand-in for the terms SDK's UI settings (not rebuilt here): only passed on.
package com.velteno.libterms;

public class TermsUIConfig {
}
