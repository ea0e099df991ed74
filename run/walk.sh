#!/bin/sh
# The README's walk: the program's jobs from its start, as a user does them, commands piped into the start.
# Build first (mvn -B -ntp -o -q test-compile), then run from the project: sh run/walk.sh; the screens go to
# target/walk.log. Mailed codes are read from the stand-in server's lines in that log as they come.
log=target/walk.log
# The last code of kind $2 ("registration", "account reset", "account deletion") mailed to $1.
code() {
  until grep -q "mail to $1: $2 code" $log 2>/dev/null; do sleep 1; done
  grep -o "mail to $1: $2 code [0-9]*" $log | tail -1 | awk '{print $NF}'
}
signup() {
  printf 'tap Sign up\ntype Email address %s\ntap Continue\ntap switch\ntap Continue\n' "$1"
  printf 'type Verification code %s\n' "$(code "$1" registration)"
  printf 'tap Continue\ntype Master password Walk-Pass-2026!\ntype Repeat master password Walk-Pass-2026!\n'
  printf 'tap Create master password\ntap Continue\n'
}
logout() { printf 'tap More\ntap Account\ntap Log out\ntap Log out\n'; }
# Once the log shows $1: the current code (RFC 6238: HMAC-SHA1, 30 s, 6 digits) of the last secret the two-factor set-up showed.
totp() {
  until grep -q "$1" $log 2>/dev/null; do sleep 1; done
  python3 -c 'import base64,hmac,struct,sys,time
s=sys.argv[1]; h=hmac.new(base64.b32decode(s+"="*(-len(s)%8)),struct.pack(">Q",int(time.time())//30),"sha1").digest(); o=h[-1]&15
print("%06d"%((struct.unpack(">I",h[o:o+4])[0]&0x7fffffff)%1000000))' "$(grep -A3 '^Scan this QR code' $log | grep -E '^[A-Z2-7]{16,}$' | tail -1)"
}
signin() { printf 'tap Sign in\ntype Email %s\ntap Continue\ntype Master password %s\ntap Unlock Pass\nwait 3000\n' "$1" "${2:-Walk-Pass-2026!}"; }
{
  # Play offers version 1083000 at the launch (the walk's start is given pass.update.offer and the config that makes
  # this version's update optional): accepted, it downloads in the background (done in ann's last part)
  printf 'play accept\n'
  # bob: Continue refused before the terms switch; biometric unlock by a finger; Lock app, unlocked by a finger
  signup bob@example.com
  printf 'tap Turn on biometric unlock\nfinger recognised\nwait 3000\n'
  printf 'tap More\ntap Lock app\nwait 1000\nfinger recognised\nwait 2000\n'
  # Settings' Autofill (Home shows "Turn on autofill" while it is off; another app's form, autofill com.example.shop, has
  # no autofill service): the system asks to make Pass the autofill service, accepted: On (for the phone, so ann's Home
  # shows no autofill card)
  printf 'autofill com.example.shop\ntap More\ntap Settings\ntap Autofill\nwait 1000\nsystem accept\nwait 2000\nback\n'
  logout
  # ann: invites bob from Shares > Contacts (its invite button is #1)
  signup ann@example.com
  # Home's cards: Go Premium's Upgrade opens the plans, the biometric card's Set up its set-up; its close (the first
  # Dismiss) hides it. Settings > Biometric unlock's switch: the master password (a wrong one first), a finger; On,
  # Lock app unlocked by a finger; the switch off again, and Lock app asks for the master password
  printf 'tap Dismiss\nwait 3000\ntap Upgrade\nwait 2000\nback\ntap Set up\nback\ntap Dismiss\n'
  printf 'tap More\ntap Settings\ntap Biometric unlock\ntap switch Biometric unlock\ntype Master password nope\ntap Unlock Pass\nwait 1000\n'
  printf 'type Master password Walk-Pass-2026!\ntap Unlock Pass\nwait 2000\nfinger recognised\nwait 2000\nback\nback\n'
  printf 'tap Lock app\nwait 1000\nfinger recognised\nwait 2000\ntap More\ntap Settings\ntap Biometric unlock\ntap switch Biometric unlock\nwait 1000\n'
  printf 'back\nback\ntap Lock app\ntype Master password Walk-Pass-2026!\ntap Unlock Pass\nwait 3000\n'
  printf 'tap Shares\ntap Contacts\ntap #1\ntype Email address bob@example.com\ntap Invite\nwait 2000\n'
  logout
  # bob accepts
  signin bob@example.com
  printf 'tap Shares\ntap Contacts\ntap ann@example.com\ntap Accept\nwait 2000\n'
  logout
  # ann's vault: "+" (#2 on the empty Home), a login with a generated password without symbols, 24 long (the
  # generator's length slider is #5; #1 the form's eye)
  signin ann@example.com
  printf 'tap #2\ntap Password\ntype Title Shop\ntype Username jane@example.com\ntap Generate strong password\n'
  printf 'tap Change password\ntap switch Symbols (!@#$%%)\nslide #5 24\ntap Save\ntap #1\ntype https:// shop.example.com\ntap Save\nwait 2000\n'
  # a payment card ("+" is #3 beside one entry) and a secure note (#4)
  printf 'tap #3\ntap Payment card\ntype Title Visa\ntype Cardholder name Ann Walker\ntype Card number 4111111111111111\n'
  printf 'type Expiration date 1229\ntype Security code 123\ntap Save\nwait 2000\n'
  printf 'tap #4\ntap Secure note\ntype Title Door\ntype Note code 1234\ntap Save\nwait 2000\n'
  # open the login, copy its user name (#2), edit it and tag it "Work"
  printf 'tap Shop\ntap #2\ntap #9\ntype Username jane.doe@example.com\ntap Add\ntap Add tag\ntype Title Work\ntap OK\n'
  printf 'tap Save\ntap Save\nwait 2000\n'
  # share it with bob, with a security code
  printf 'tap Share\ntype #1 bob@example.com\ntap Share\ntype Security code Kq7vX9mZ2wLp\ntap Done\ntap Done\nwait 2000\nback\n'
  # search a word: the results' field opens the keyword screen, whose field (#3 once it holds the word) takes
  # it; enter FIELD is the keyboard's search key. The results' field (#5) opens the keyword screen again, which
  # offers "Shop" from the history; a word that matches nothing
  printf 'tap Search Pass\nwait 1000\ntap Search items\ntype Search items Shop\nenter #3\nwait 1000\n'
  printf 'tap #5\nwait 500\ntype #2 zzz\nenter #2\nwait 1000\n'
  # Browse: sort by date created, filter by the tag
  printf 'back\ntap Browse\ntap Title\ntap Date created\ntap Filter\ntap Work\ntap Apply\n'
  # delete the note from its options on Home (#2: the second row's)
  printf 'tap Home\ntap #2\ntap Delete\ntap OK\nwait 2000\n'
  logout
  # bob: Shared with me, opened with the security code
  signin bob@example.com
  printf 'tap Shares\ntap Shared with me\ntap ann@example.com\ntype Security code Kq7vX9mZ2wLp\ntap Access\nwait 3000\n'
  logout
  # carl: Settings > Two-factor authentication (shown since the start is given enable_two_factor_setup, below), its switch;
  # a wrong master password, the right one; the secret, its current code (#1, the code's boxes), the backup codes
  signup carl@example.com
  printf 'tap Dismiss\nwait 2000\ntap More\ntap Settings\ntap Two-factor authentication\ntap switch Two-factor authentication\n'
  printf 'type Master password Wrong-Pass-1!\ntap Unlock Pass\nwait 2000\ntype Master password Walk-Pass-2026!\ntap Unlock Pass\nwait 2000\ntap Continue\n'
  printf 'type #1 %s\nwait 2000\ntap Done\nback\nback\n' "$(totp 'Enter the 6-digit code')"
  logout
  # the sign-in asks for the code after the e-mail: a wrong one, the current one; then the master password
  printf 'tap Sign in\ntype Email carl@example.com\ntap Continue\nwait 2000\n'
  printf 'type #1 000000\ntap Continue\nwait 2000\n'
  printf 'type #1 %s\ntap Continue\nwait 2000\ntype Master password Walk-Pass-2026!\ntap Unlock Pass\nwait 3000\n' "$(totp 'Enter the code from')"
  logout
  # with a backup code; then the backup codes (master password) and new ones; turned off with its confirmation
  printf 'tap Sign in\ntype Email carl@example.com\ntap Continue\nwait 2000\n'
  printf 'tap Use a backup code\ntype Backup code %s\ntap Continue\nwait 2000\n' "$(grep -A1 'Keep these backup codes' $log | tail -1)"
  printf 'type Master password Walk-Pass-2026!\ntap Unlock Pass\nwait 3000\ntap More\ntap Settings\ntap Two-factor authentication\n'
  printf 'tap Backup codes\ntype Master password Walk-Pass-2026!\ntap Unlock Pass\nwait 2000\ntap Get new codes\nwait 1000\nback\n'
  printf 'tap switch Two-factor authentication\ntap Disable\ntype Master password Walk-Pass-2026!\ntap Unlock Pass\nwait 2000\nback\nback\n'
  logout
  # the sign-in no longer asks for a code
  signin carl@example.com
  logout
  # dan: the launcher's shortcuts (the generator's Copy; a login added; Search finds it), a text shared from another
  # app saved as a secure note; Search pinned to the launcher: after Log out only it shows, disabled, and is refused
  signup dan@example.com
  printf 'tap Dismiss\nwait 2000\nshortcuts\nshortcut Generate password\nwait 1000\ntap Copy\ntap Back\n'
  printf 'shortcut Add password\ntap Password\ntype Title Bank\ntype Username dan@bank.example\ntype Password Bank-Pass-1\ntap Save\nwait 2000\nback\n'
  printf 'shortcut Search\nwait 1000\ntap Search items\ntype Search items Bank\nenter #3\nwait 1000\nback\n'
  printf 'share Door code 4321\nwait 2000\ntype Title Door\ntap Save\nwait 2000\npin Search\n'
  logout
  printf 'shortcuts\nshortcut Search\n'
  # ann stops the share
  signin ann@example.com
  printf 'tap Shares\ntap Shared by me\nwait 3000\ntap Shop\nwait 3000\ntap B\nwait 2000\ntap #1\ntap Stop sharing\nwait 2000\nback\nback\n'
  # feedback (back warns first), Get Premium (a purchase ends unpaid)
  printf 'tap More\ntap About\ntap Feedback\nback\ntap Cancel\ntype #1 The walk works.\ntap #2\nwait 2000\nback\n'
  # About: Rate the app opens the Play store's page, Terms of Service and Help web pages; More > Try cloud storage
  printf 'tap About\ntap Rate the app\ntap Terms of Service\nback\ntap Help\nback\nback\ntap Try cloud storage\n'
  printf 'tap Account\ntap Get Premium\nwait 2000\ntap Monthly\nwait 3000\nback\nback\n'
  # Another app's login form (autofill com.example.shop): Shop, linked to no app, through "select other": the picker,
  # "Always use" links it; then Shop itself fills it; after Lock app its offer asks for the master password (a wrong one
  # first); a submitted new login opens the save screen, whose Save adds it (Home lists it)
  printf 'autofill com.example.shop\nautofill pick 1\ntap Shop\nwait 1000\ntap switch\ntap Fill\nwait 2000\n'
  printf 'autofill com.example.shop\nautofill pick 1\ntap Lock app\nautofill com.example.shop\nautofill pick 1\n'
  printf 'type Master password nope\ntap Unlock Pass\nwait 1000\ntype Master password Walk-Pass-2026!\ntap Unlock Pass\nwait 2000\nautofill pick 1\n'
  printf 'autofill save sam@example.com Sam-Pass-2026\nwait 1000\ntap Save\nwait 2000\ntap Home\ntap More\n'
  # Settings' Autofill On, tapped: Off. Play's download ends: Home's "Update ready", whose Install has Play install it
  printf 'tap Settings\ntap Autofill\nwait 2000\nback\n'
  printf 'play download\ntap Home\nwait 1000\ntap Install\nwait 1000\nplay finish\ntap More\n'
  # Reset Pass from Settings with the mailed code and a new master password; Lock app, unlocked with it
  printf 'tap Settings\ntap Reset Pass\ntap Reset\n'
  printf 'wait 1000\ntype Verification code %s\ntap Continue\nwait 1000\n' "$(code ann@example.com 'account reset')"
  printf 'type Master password New-Pass-2026!\ntype Repeat master password New-Pass-2026!\ntap Continue\n'
  printf 'tap Reset\ntap Continue\nwait 8000\ntap More\ntap Lock app\ntype Master password New-Pass-2026!\ntap Unlock Pass\nwait 2000\n'
  # delete the account with the mailed code; its e-mail then signs in no more
  printf 'tap More\ntap Account\ntap Delete account\ntap Delete\nwait 1000\ntap Not receiving the code?\nback\n'
  printf 'wait 1000\ntype Verification code %s\ntap Continue\ntap Delete account\nwait 2000\ntap OK\nwait 1000\n' "$(code ann@example.com 'account deletion')"
  printf 'tap Sign in\ntype Email ann@example.com\ntap Continue\nwait 2000\n'
} | mvn -B -ntp -o -q exec:java -Dpass.update.offer=1083000 -Dfirebase.remoteconfig.enable_two_factor_setup=true \
  -Dfirebase.remoteconfig.in_app_update_properties='{"mandatory_update_version":0,"optional_update_version":1082001}' > $log 2>&1
