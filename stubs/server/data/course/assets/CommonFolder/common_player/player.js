document.addEventListener('click', function () { document.body.classList.toggle('paused'); });
