#!/usr/bin/perl -0pi
# Rewrites library values files into the forms that aapt 1 reads.
s{<id name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
s{<attr name="android:lStar"\s*/>}{}g;
s{<dimen name="([^"]*)">([0-9.]+%)</dimen>}{<item type="dimen" format="fraction" name="$1">$2</item>}g;
s{(<declare-styleable.*?</declare-styleable>)}{ my $b = $1;
    $b =~ s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g;
    $b =~ s/<attr format="[^"]*"\s+(name="android:)/<attr $1/g;
    $b }gse;
