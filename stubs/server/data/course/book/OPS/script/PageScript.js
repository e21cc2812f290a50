function PauseAudio() { var a = document.getElementsByTagName('audio'); for (var i = 0; i < a.length; i++) a[i].pause(); }
